/*
 * Exercises the shared main window in Portuguese Structured and in C: running with test data,
 * breakpoints, stepping, stopping, indenting, saving and loading files, syntax highlighting and
 * how output is split into lines. JanelaPrincipal helpers put code in the editor, click menu items
 * and buttons on the event thread, and wait for the interpreter thread. Dialogs are answered by
 * background threads started before the menu item that opens them. After each test the language
 * goes back to Portuguese, since several tests switch to C.
 */
package br.ucs.webalgo.gui;

import static br.ucs.webalgo.gui.JanelaPrincipal.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import br.ucs.webalgo.algo.gui.AlgoPanel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.Token;
import org.fife.ui.rsyntaxtextarea.TokenTypes;
import org.junit.After;
import org.junit.Test;

/**
 * Trabalhos 1 a 6: executar, depurar, indentar, arquivos e realce, pela janela principal.
 */
public class InterpretadorJanelaTest {

	@After
	public void voltaAoPortugues() throws Exception {
		menu("Português Estruturado");
	}

	@Test
	public void portuguesExecutaComDadosDeTesteEPreencheVariaveis() throws Exception {
		// Inputs 2 and 3 are given, with 5 as the expected output.
		String saida = executa(caso("portugol/soma.alg"), "2,3", "5");
		// cada leitura ecoa uma vez
		assertTrue(saida, saida.startsWith("2\n3\n5\n"));
		assertTrue(saida, saida.contains("Algoritmo executado com sucesso!"));
		AlgoPanel algo = algo();
		// Column 0 is skipped; columns 1 and 2 must be headed by the variables a and b.
		assertTrue(algo.getTableModel().getColumnName(1).startsWith("a"));
		assertTrue(algo.getTableModel().getColumnName(2).startsWith("b"));
		assertTrue(algo.getTableModel().getRowCount() > 0);
	}

	@Test
	public void cExecutaComDadosDeTeste() throws Exception {
		menu("C (Subconjunto)");
		String saida = executa(caso("c/soma.c"), "2,3", "5");
		assertTrue(saida, saida.contains("5"));
		assertTrue(saida, saida.contains("Algoritmo executado com sucesso!"));
	}

	@Test
	public void breakpointParaContinuarTerminaEEncerrarNaoExecutaOComandoMarcado() throws Exception {
		// The breakpoint goes on the first occurrence of the given command text. Stopping there
		// must leave the output empty.
		encerraNoBreakpoint("algoritmo \"dbg\"\nvar\ni, s: inteiro\ninicio\ns <- 0\npara i de 1 ate 4 faca\ns <- s + i\nfimpara\n"
				+ "escreval(s)\nescreval(s * 2)\nfimalgoritmo\n", "escreval(s)");
		// dentro de uma função: sem o erro de chegar ao fim dela sem Retorne
		encerraNoBreakpoint("algoritmo \"f\"\nvar\nx: inteiro\nfuncao dobro(n: inteiro): inteiro\ninicio\nescreval(n)\n"
				+ "retorne n * 2\nfimfuncao\ninicio\nx <- dobro(3)\nescreval(x)\nfimalgoritmo\n", "escreval(n)");
		// Warnings are checked once, after both programs have been stopped.
		assertFalse(algo().getAvisos(), algo().getAvisos().contains("ERRO"));

		menu("C (Subconjunto)");
		prepara(caso("c-janela/p1.c"), "2,3", "5");
		RSyntaxTextArea editor = componente(RSyntaxTextArea.class);
		// The caret is put on the s = a + b statement, and the breakpoint list is then expected to
		// hold 7.
		naJanela(() -> editor.setCaretPosition(editor.getText().indexOf("s = a + b")));
		clica(itemDoEditor("Adiciona Breakpoint"));
		assertTrue(algo().getListaBP().contains(7));
		clica(algo().getJBCompilaExecuta());
		esperaContinuar();
		assertFalse(algo().getSaidas().contains("sucesso"));
		clica(algo().getJBContinua());
		esperaFim();
		assertTrue(algo().getSaidas(), algo().getSaidas().contains("Algoritmo executado com sucesso!"));
		clica(itemDoEditor("Remove todos os Breakpoins"));
		// Removing all breakpoints must leave the list empty.
		assertTrue(algo().getListaBP().isEmpty());
	}

	@Test
	public void passoAPassoAvancaUmComandoPorVez() throws Exception {
		prepara(caso("portugol/soma.alg"), "2,3", "5");
		clica(algo().getJBPasso());
		esperaInicio();
		assertTrue(algo().getExecutando());
		int passos = 0;
		// Up to 50 steps, 100 ms apart. The variable table may gain rows on each step but must
		// never lose any.
		for (int i = 0; i < 50 && algo().getExecutando(); i++) {
			int linhas = algo().getTableModel().getRowCount();
			clica(algo().getJBPasso());
			passos++;
			Thread.sleep(100);
			assertTrue(algo().getTableModel().getRowCount() >= linhas);
		}
		esperaFim();
		// leia, leia, escreva e fimalgoritmo: um Passo para cada
		assertTrue("passos: " + passos, passos >= 4);
		assertTrue(algo().getSaidas(), algo().getSaidas().contains("5\n"));
	}

	@Test
	public void encerrarNoPassoAPassoNaoExecutaMaisNadaNasDuasLinguagens() throws Exception {
		prepara(caso("portugol/soma.alg"), "2,3", "5");
		// Three steps read the two inputs, which are echoed as 2 and 3. Stop must then add nothing
		// to the output.
		passos(3);
		String lidos = algo().getSaidas();
		assertTrue(lidos, lidos.startsWith("2\n3\n"));
		clica(algo().getJBParar());
		esperaFim();
		assertEquals(lidos, algo().getSaidas());
		menu("C (Subconjunto)");
		prepara(caso("c-janela/p19.c"), null, null);
		// In C, four steps followed by Stop must leave the output empty.
		passos(4);
		clica(algo().getJBParar());
		esperaFim();
		assertEquals("", algo().getSaidas());
		assertTrue(algo().getJBCompilaExecuta().isEnabled());
	}

	/**
	 * Runs the program with test data off, stops at a breakpoint on the first occurrence of
	 * comando, and removes the breakpoints afterwards.
	 */
	private static void encerraNoBreakpoint(String programa, String comando) throws Exception {
		prepara(programa, null, null);
		RSyntaxTextArea editor = componente(RSyntaxTextArea.class);
		naJanela(() -> editor.setCaretPosition(editor.getText().indexOf(comando)));
		clica(itemDoEditor("Adiciona Breakpoint"));
		clica(algo().getJBCompilaExecuta());
		esperaContinuar();
		clica(algo().getJBParar());
		esperaFim();
		assertEquals("", algo().getSaidas());
		assertTrue(algo().getJBCompilaExecuta().isEnabled());
		clica(itemDoEditor("Remove todos os Breakpoins"));
	}

	/**
	 * The 200 ms pause gives each step time to run before the next click.
	 */
	private static void passos(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			clica(algo().getJBPasso());
			Thread.sleep(200);
		}
	}

	@Test
	public void indentaTodoOCodigo() throws Exception {
		// Only the first leia(a) gets eight leading spaces, so indenting must change the text yet
		// keep the program runnable.
		String torto = caso("portugol/soma.alg").replace("\nleia(a)", "\n        leia(a)");
		prepara(torto, "2,3", "5");
		menu("Indenta todo o código");
		String indentado = componente(RSyntaxTextArea.class).getText();
		assertNotEquals(torto, indentado);
		assertTrue(executa(indentado, "2,3", "5").contains("5\n"));
	}

	@Test
	public void salvaNoDiscoMarcaAlteracaoECarrega() throws Exception {
		File arquivo = File.createTempFile("webalgo", ".alg");
		String codigo = caso("portugol/soma.alg");
		menu("Limpar");
		prepara(codigo, null, null);
		RSyntaxTextArea editor = componente(RSyntaxTextArea.class);
		// A space key press sent to the editor marks the code as changed, as typing would.
		Runnable tecla = () -> editor.dispatchEvent(new java.awt.event.KeyEvent(editor, java.awt.event.KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_SPACE, ' '));
		naJanela(tecla);
		// Salvar sem arquivo e Cancelar no diálogo: o código continua não salvo
		respondeDialogo(JFileChooser.class, JFileChooser::cancelSelection);
		menu("Salvar");
		assertFalse(algo().isSalvo());
		respondeDialogo(JFileChooser.class, ch -> {
			ch.setSelectedFile(arquivo);
			ch.approveSelection();
		});
		menu("Salvar no disco como...");
		// The saved file holds the code followed by one platform line separator.
		assertEquals(codigo + System.lineSeparator(), new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.UTF_8));
		assertTrue(abre().getTitle(), abre().getTitle().endsWith(arquivo.getName()));
		naJanela(tecla);
		// After another key press, the title ends with " * " to mark unsaved changes.
		assertTrue(abre().getTitle().endsWith(" * "));
		menu("Novo");
		assertNotEquals(codigo, editor.getText());
		// Selecting the file but then cancelling must load nothing.
		respondeDialogo(JFileChooser.class, ch -> {
			ch.setSelectedFile(arquivo);
			ch.cancelSelection();
		});
		menu("Carregar do Disco");
		assertNotEquals(codigo + System.lineSeparator(), editor.getText());
		respondeDialogo(JFileChooser.class, ch -> {
			ch.setSelectedFile(arquivo);
			ch.approveSelection();
		});
		menu("Carregar do Disco");
		assertEquals(codigo + System.lineSeparator(), editor.getText());
		assertTrue(abre().getTitle(), abre().getTitle().endsWith(arquivo.getName()));
	}

	@Test
	public void realcaPortuguesEC() throws Exception {
		prepara("algoritmo \"x\"\nvar a: inteiro\n// nota\n", null, null);
		RSyntaxTextArea editor = componente(RSyntaxTextArea.class);
		// On the first line, token 0 must be the reserved word and token 2, after the space, the
		// quoted name. Token 5 on the second line must be a data type, and the third line an
		// end-of-line comment.
		assertEquals("text/algoritmos", editor.getSyntaxEditingStyle());
		assertEquals(TokenTypes.RESERVED_WORD, editor.getTokenListForLine(0).getType());
		assertEquals(TokenTypes.LITERAL_STRING_DOUBLE_QUOTE, tokenEm(editor.getTokenListForLine(0), 2).getType());
		assertEquals(TokenTypes.DATA_TYPE, tokenEm(editor.getTokenListForLine(1), 5).getType());
		assertEquals(TokenTypes.COMMENT_EOL, editor.getTokenListForLine(2).getType());
		menu("C (Subconjunto)");
		assertEquals("text/c", editor.getSyntaxEditingStyle());
	}

	@Test
	public void saidaComecaUmaLinhaNovaACadaQuebraEBarraN() throws Exception {
		// The program prints 1 with a newline, then "a", then an escaped "\n" string, then "b".
		// Both kinds of break must start a new row, so the rows read 1, a, b.
		executa("algoritmo \"q\"\ninicio\nescreval(1)\nescreva(\"a\")\nescreva(\"\\n\")\nescreva(\"b\")\nfimalgoritmo\n", null, null);
		// mLSaida is private and read by reflection; it is the list model behind the output panel.
		javax.swing.DefaultListModel<?> linhas = campo(algo(), "mLSaida");
		assertEquals("1", linhas.get(0));
		assertEquals("a", linhas.get(1));
		assertEquals("b", linhas.get(2));
	}

	@Test
	public void depoisDeLimparATabelaDeVariaveisVoltaASerPreenchida() throws Exception {
		menu("Limpar");
		executa(caso("portugol/soma.alg"), "2,3", "5");
		assertTrue(algo().getTableModel().getRowCount() > 0);
		// After Limpar, the table on screen must use a model with the same row count as the
		// panel's model.
		assertEquals(algo().getTableModel().getRowCount(), componente(javax.swing.JTable.class).getModel().getRowCount());
	}

	/**
	 * Follows getNextToken n times; the line must have more than n tokens.
	 */
	private static Token tokenEm(Token t, int n) {
		for (int i = 0; i < n; i++) {
			t = t.getNextToken();
		}
		return t;
	}

	/**
	 * Returns the editor popup item whose label matches exactly, and throws with the label as the
	 * message if there is none.
	 */
	private static JMenuItem itemDoEditor(String texto) throws Exception {
		for (java.awt.Component c : componente(RSyntaxTextArea.class).getPopupMenu().getComponents()) {
			if (c instanceof JMenuItem && texto.equals(((JMenuItem) c).getText())) {
				return (JMenuItem) c;
			}
		}
		throw new IllegalArgumentException(texto);
	}
}
