/*
 * JUnit tests that drive the main window's menus through the static helpers of JanelaPrincipal.
 * They cover the enlarged output, warnings and variables dialogs, the editor split and font size,
 * the user preferences that are written to preferencias.properties and send program input to a
 * GUIConsole, switching look and feel, and the help messages and cache clearing. Each test opens
 * the dialog a menu triggers, checks a component it finds by type or by field name, and disposes
 * the dialog so the next step starts without it. The tests share the window and the singletons
 * GerenciadorPreferencias and CacheDeProblemas, so the preference test restores both the file and
 * the flag in a finally block.
 */
package br.ucs.webalgo.gui;

import static br.ucs.webalgo.gui.JanelaPrincipal.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import br.ucs.webalgo.algo.gui.GUIConsole;
import br.ucs.webalgo.business.CacheDeProblemas;
import br.ucs.webalgo.business.GerenciadorPreferencias;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.junit.Test;

/**
 * Trabalhos 13 a 16: Exibir e as áreas ampliadas, Preferências (com a console), Aparência e Ajuda.
 */
public class MenusDaJanelaTest {

	@Test
	public void exibirAmpliaPaineisEVariaveisComAPrimeiraColunaFixa() throws Exception {
		// Runs soma.alg with input "2,3" and expected "5". The enlarged execution dialog must then
		// start with 2, 3 and the sum 5, one per line.
		executa(caso("portugol/soma.alg"), "2,3", "5");
		menuModal("Execução do programa");
		StringDialog saida = janela(StringDialog.class);
		assertTrue(componente(saida, JTextArea.class).getText().startsWith("2\n3\n5\n"));
		saida.dispose();
		// clique duplo no título do painel Compilação
		SwingUtilities.invokeLater(() -> {
			// Each mouse listener is called directly with a MouseEvent whose click count, the
			// seventh argument, is 2. invokeLater does not wait for these calls, so the test
			// thread can go on to fetch the dialog with janela.
			for (MouseListener m : algo().getAbaCompila().getMouseListeners()) {
				m.mouseClicked(new MouseEvent(algo().getAbaCompila(), MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false));
			}
		});
		StringDialog avisos = janela(StringDialog.class);
		assertTrue(componente(avisos, JTextArea.class).getText().contains("Compilado com sucesso"));
		avisos.dispose();
		menuModal("Ampliar área de variáveis");
		VarDialog variaveis = janela(VarDialog.class);
		// The fixed first column lives in the scroll pane's row header, so it stays in place when
		// the other columns scroll sideways. That header table must hold only COMANDO.
		JTable fixa = (JTable) componente(variaveis, JScrollPane.class).getRowHeader().getView();
		assertEquals(1, fixa.getColumnCount());
		assertEquals("COMANDO", fixa.getColumnName(0));
		variaveis.dispose();

		// campo reads splitPane2 from the window returned by abre(). The first click on
		// bExpandeEditor must move the divider, and the second must put it back at the same
		// location.
		JSplitPane divisao = campo(abre(), "splitPane2");
		int antes = divisao.getDividerLocation();
		clica(campo(algo(), "bExpandeEditor"));
		assertNotEquals(antes, divisao.getDividerLocation());
		clica(campo(algo(), "bExpandeEditor"));
		assertEquals(antes, divisao.getDividerLocation());
		JComboBox<Integer> fonte = campo(algo(), "tamanhoFonte");
		// Choosing 21 must resize the RSyntaxTextArea font. The size is set back to 13 afterwards
		// because later tests use the same window.
		naJanela(() -> fonte.setSelectedItem(21));
		assertEquals(21, componente(RSyntaxTextArea.class).getFont().getSize());
		naJanela(() -> fonte.setSelectedItem(13));
	}

	@Test
	public void preferenciasDeUsuarioFicamNoArquivoELigamAConsole() throws Exception {
		// The path is relative to the working directory. The original bytes are kept so the
		// finally block can write the file back unchanged.
		Path arquivo = Paths.get("preferencias.properties");
		byte[] original = Files.readAllBytes(arquivo);
		try {
			menuModal("Configurar Preferências de Usuário");
			PreferenciasDialog d = janela(PreferenciasDialog.class);
			naJanela(() -> {
				try {
					((JCheckBox) campo(d, "cbConsole")).setSelected(true);
					((JButton) campo(d, "jbtOk")).doClick();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			// Pressing OK must already have written usa.console=true. The file is decoded as
			// ISO-8859-1 for this check.
			assertTrue(new String(Files.readAllBytes(arquivo), StandardCharsets.ISO_8859_1).contains("usa.console=true"));

			// With the console on, compiling and running soma.alg must open a GUIConsole.
			// postActionEvent fires the field's action listeners as Enter would, so each value is
			// read in turn.
			prepara(caso("portugol/soma.alg"), null, null);
			clica(algo().getJBCompilaExecuta());
			GUIConsole console = janela(GUIConsole.class);
			JTextField entrada = componente(console, JTextField.class);
			for (String valor : new String[] { "2", "3" }) {
				naJanela(() -> {
					entrada.setText(valor);
					entrada.postActionEvent();
				});
			}
			// The console text is checked only after esperaFim, so the sum 5 is there.
			esperaFim();
			assertTrue(componente(console, JTextArea.class).getText().contains("5"));
			console.dispose();
		} finally {
			// Both the singleton flag and the file are restored even when an assertion fails, so
			// later tests run without the console.
			GerenciadorPreferencias.getInstancia().setUsaConsole(false);
			Files.write(arquivo, original);
		}
	}

	@Test
	public void aparenciaMetalENimbus() throws Exception {
		abre();
		menu("Metal");
		// After each menu item, UIManager must report the matching look and feel name.
		assertEquals("Metal", UIManager.getLookAndFeel().getName());
		menu("Nimbus");
		assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
	}

	@Test
	public void ajudaMostraDicasESobreELimpaOCache() throws Exception {
		menuModal("Dicas de Utilização");
		// mensagem disposes each message dialog after reading it, so the Sobre message is the next
		// JDialog found.
		assertTrue(mensagem().startsWith("Para validar seus algoritmos"));
		menuModal("Sobre");
		assertTrue(mensagem().startsWith("Interpretador de Algoritmos WebAlgo"));
		// An entry is added for Sequencial so that Limpar Cache has something to remove.
		CacheDeProblemas.getInstancia().adiciona("Sequencial", new String[] { "S00000050" });
		menu("Limpar Cache");
		assertFalse(CacheDeProblemas.getInstancia().contem("Sequencial"));
	}

	/** O texto da mensagem aberta (JOptionPane), que é fechada. */
	private static String mensagem() throws Exception {
		JDialog d = janela(JDialog.class);
		// getMessage returns an Object; toString gives the text when the message is a String.
		String texto = componente(d, JOptionPane.class).getMessage().toString();
		naJanela(d::dispose);
		return texto;
	}
}
