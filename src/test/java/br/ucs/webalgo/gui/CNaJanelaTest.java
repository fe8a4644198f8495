/*
 * Drives the shared main window with the language set to C, running programs through the editor
 * and the Compile and Run, Continue, Stop and Step buttons. Breakpoints are cleared before and
 * after each test, and afterwards the language goes back to Portuguese, so every test leaves the
 * shared window as it found it. Results are read from the output and warnings panels and from the
 * variable table.
 */
package br.ucs.webalgo.gui;

import static br.ucs.webalgo.gui.JanelaPrincipal.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Programas em C executados da janela principal (Linguagem → C): erros, breakpoints, números de
 * linha e indentação.
 */
public class CNaJanelaTest {

	@Before
	public void emC() throws Exception {
		menu("C (Subconjunto)");
		menu("Limpa todos os breakpoints");
	}

	@After
	public void voltaAoPortugues() throws Exception {
		menu("Limpa todos os breakpoints");
		menu("Português Estruturado");
	}

	/**
	 * Counts non-overlapping occurrences; quote makes the part literal. The -1 limit keeps
	 * trailing empty pieces, so "ERRO x ERRO" splits into three pieces and gives 2, even though
	 * the text ends with the part.
	 */
	private static int conta(String texto, String parte) {
		return texto.split(java.util.regex.Pattern.quote(parte), -1).length - 1;
	}

	/**
	 * linha is 1-based while getLineStartOffset is 0-based, hence linha - 1. The caret goes on
	 * that line so the popup's Adiciona Breakpoint item acts there.
	 */
	private static void breakpointNaLinha(int linha) throws Exception {
		RSyntaxTextArea editor = componente(RSyntaxTextArea.class);
		naJanela(() -> {
			try {
				editor.setCaretPosition(editor.getLineStartOffset(linha - 1));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// If no popup item has that label, nothing is clicked and no breakpoint is added.
		for (java.awt.Component c : editor.getPopupMenu().getComponents()) {
			if (c instanceof javax.swing.JMenuItem && "Adiciona Breakpoint".equals(((javax.swing.JMenuItem) c).getText())) {
				clica((javax.swing.JMenuItem) c);
			}
		}
	}

	@Test
	public void umErroSoENadaDepoisDele() throws Exception {
		executa(caso("c-janela/p4.c"), "2", "5");
		String avisos = algo().getAvisos();
		// Exactly one ERRO must appear, so nothing further is reported after the first error.
		assertEquals(avisos, 1, conta(avisos, "ERRO"));
		executa(caso("c-janela/p20.c"), null, null);
		avisos = algo().getAvisos();
		assertEquals(avisos, 1, conta(avisos, "ERRO"));
		assertTrue(avisos, avisos.contains("na linha 9"));
	}

	@Test
	public void breakpointNoUltimoComandoContinuarTerminaEncerrarNaoImprimeEPassoAPassoTerminaUmaVez() throws Exception {
		// The breakpoint is on the last command, and Continue from there must produce a single
		// success message.
		prepara(caso("c-janela/p1.c"), "2,3", "5");
		breakpointNaLinha(8);
		clica(algo().getJBCompilaExecuta());
		esperaContinuar();
		clica(algo().getJBContinua());
		esperaFim();
		assertEquals(1, conta(algo().getSaidas(), "Algoritmo executado com sucesso!"));

		// The second run stops at the breakpoint and is then stopped. The sum 5 must not be
		// printed, and Compile and Run must be enabled again.
		clica(algo().getJBCompilaExecuta());
		esperaContinuar();
		clica(algo().getJBParar());
		esperaFim();
		assertFalse(algo().getSaidas(), algo().getSaidas().contains("5"));
		assertTrue(algo().getJBCompilaExecuta().isEnabled());

		clica(algo().getJBPasso());
		esperaInicio();
		// Steps at most 60 times, 100 ms apart, and stops early once the program is no longer
		// executing. The success message must still appear exactly once.
		for (int i = 0; i < 60 && algo().getExecutando(); i++) {
			clica(algo().getJBPasso());
			Thread.sleep(100);
		}
		esperaFim();
		assertEquals(algo().getSaidas(), 1, conta(algo().getSaidas(), "Algoritmo executado com sucesso!"));
	}

	@Test
	public void linhasContamAsDeclaracoesGlobaisUmaVez() throws Exception {
		prepara(caso("c-janela/p19.c"), null, null);
		breakpointNaLinha(6);
		clica(algo().getJBCompilaExecuta());
		esperaContinuar();
		// Stopped at the breakpoint, the 4 must not be printed yet; Continue then prints it first.
		assertFalse(algo().getSaidas().contains("4"));
		clica(algo().getJBContinua());
		esperaFim();
		assertTrue(algo().getSaidas(), algo().getSaidas().startsWith("4"));
	}

	@Test
	public void breakpointDepoisDoLacoParaUmaVezComOValorFinal() throws Exception {
		prepara("#include <stdio.h>\nint main()\n{\n  int i, s;\n  s = 0;\n  for (i = 0; i < 3; i++)\n    s = s + 2;\n"
				+ "  while (i < 5)\n    i++;\n  printf(\"%d %d\", s, i);\n  return 0;\n}\n", null, null);
		breakpointNaLinha(10);
		clica(algo().getJBCompilaExecuta());
		esperaContinuar();
		// Stopped at the printf, s is 6 after three passes of adding 2. valorNaTabela reads the
		// last row of the column whose label contains "s(". After Continue, i is 5, left by the
		// while.
		assertEquals("[6]", valorNaTabela("s("));
		clica(algo().getJBContinua());
		esperaFim();
		assertTrue(algo().getSaidas(), algo().getSaidas().startsWith("6 5"));
	}

	@Test
	public void indentarComErroMostraOAvisoEMantemOCodigo() throws Exception {
		prepara(caso("c-janela/p5bad.c"), null, null);
		menu("Indenta todo o código");
		assertTrue(algo().getAvisos(), algo().getAvisos().contains("ERRO"));
		// Whitespace is stripped from both sides so only the tokens are compared. Indenting code
		// that has an error must not change it beyond spacing.
		assertEquals(caso("c-janela/p5bad.c").replaceAll("\\s", ""), componente(RSyntaxTextArea.class).getText().replaceAll("\\s", ""));
	}
}
