/*
 * Opens two standalone GUI entry points and drives them as a user would: AlgoPanel.main in its own
 * frame, and a TextEditorDemo class loaded by name. The first test finds the frame titled WebAlgo,
 * types a program, clicks Compile and Run, and polls the output. The second test calls the demo's
 * passeia method and checks where the caret ends up.
 */
package br.ucs.webalgo.algo.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.ucs.webalgo.gui.JanelaPrincipal;

import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.junit.Test;

/**
 * Trabalhos 20 e 21: o painel do editor sozinho numa janela (AlgoPanel.main) e o TextEditorDemo.
 */
public class OutrosProgramasTest {

	@Test
	public void painelSozinhoAbreRecebeCodigoEExecuta() throws Exception {
		// invokeAndWait ensures the frame is built before the frame list is searched.
		SwingUtilities.invokeAndWait(() -> AlgoPanel.main(new String[0]));
		AlgoPanel painel = null;
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing() && "WebAlgo".equals(f.getTitle())) {
				painel = JanelaPrincipal.componente(f, AlgoPanel.class);
			}
		}
		RSyntaxTextArea editor = JanelaPrincipal.componente(painel, RSyntaxTextArea.class);
		assertTrue(editor.isEnabled());
		AlgoPanel algo = painel;
		SwingUtilities.invokeAndWait(() -> {
			editor.setText("algoritmo \"x\"\ninicio\nescreval(1 + 2)\nfimalgoritmo\n");
			editor.dispatchEvent(new java.awt.event.KeyEvent(editor, java.awt.event.KeyEvent.KEY_PRESSED,
					System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_SPACE, ' '));
			algo.getJBCompilaExecuta().doClick();
		});
		// Polls up to 100 times, 50 ms apart (about five seconds), until the output mentions
		// success. The assertion below runs even if it never does.
		for (int i = 0; i < 100 && !algo.getSaidas().contains("sucesso"); i++) {
			Thread.sleep(50);
		}
		assertTrue(algo.getSaidas(), algo.getSaidas().startsWith("3\n"));
		assertTrue(algo.getAbaSaida().isShowing() && algo.getAbaCompila().isShowing() && algo.getAbaVar().isShowing());
		SwingUtilities.getWindowAncestor(painel).dispose();
	}

	@Test
	public void textEditorDemoPasseiaOCursorAteAUltimaLinha() throws Exception {
		// The class is loaded by name because it lives in the default package, which a class in a
		// named package cannot import.
		Class<?> demo = Class.forName("TextEditorDemo");
		JFrame janela = (JFrame) demo.getConstructor().newInstance();
		janela.setVisible(true);
		demo.getMethod("passeia").invoke(janela);
		RSyntaxTextArea editor = JanelaPrincipal.componente(janela, RSyntaxTextArea.class);
		// Caret line numbers start at zero, so the last line is getLineCount() - 1.
		assertEquals(editor.getLineCount() - 1, editor.getCaretLineNumber());
		janela.dispose();
	}
}
