/*
 * Logs into the main window as docente01 against the local HTTPS server that Servidor starts, and
 * exercises the Professor menu's problem and student management dialogs. The first test creates
 * S00000077 and edits S00000050 through GerenciaDeProblemasDialog. It checks each result by
 * reading the problem back through the window's facade, so the server's data decides pass or fail.
 * The second walks through the student list, a student's problems and solution texts, the class
 * summary with its export, and the class grid that opens one student's solutions. Interactions run
 * inside naJanela, with campo's checked exceptions rethrown as RuntimeException. Both tests change
 * the server's in-memory data, which teardown drops by stopping the server.
 */
package br.ucs.webalgo.gui;

import static br.ucs.webalgo.gui.JanelaPrincipal.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.ucs.webalgo.model.CadProblema;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Trabalhos 17 e 18: o menu Professor contra o stand-in do servidor.
 */
public class ProfessorJanelaTest {

	@BeforeClass
	public static void entraComoProfessor() throws Exception {
		// Starts a new server, so its data is freshly loaded from stubs/dados.json. YES_OPTION is
		// then given to respondeMensagens before the window is used.
		Servidor.inicia();
		respondeMensagens(JOptionPane.YES_OPTION);
		// Any session left over is ended first, since the login below must be the teacher's. The
		// server grants teacher access to logins docente01 to docente10.
		if (abre().getFacade().isLogado()) {
			menu("LOgout");
		}
		login("docente01", "prof0001");
	}

	@AfterClass
	public static void sai() throws Exception {
		// Logs out while the server is still running, and only then stops it.
		menu("LOgout");
		Servidor.para();
		menu("Limpar");
	}

	private static void digita(JTextArea area, String texto) {
		// setText fires document events but no key events, so a KEY_PRESSED for 'a' is also
		// dispatched for listeners that react to typing.
		area.setText(texto);
		area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
	}

	@Test
	public void cadastraEAlteraProblema() throws Exception {
		menu("Gerência de Problemas");
		GerenciaDeProblemasDialog d = janela(GerenciaDeProblemasDialog.class);
		JTable chaves = campo(d, "chaveProblema");
		JTable entradaSaida = campo(d, "entradaSaida");
		// textoDasMensagens holds the code for the new problem, in lower case. The server's
		// gravaProblema upper-cases codP, so the problem is read back as S00000077.
		textoDasMensagens = "s00000077";
		naJanela(() -> {
			try {
				((JButton) campo(d, "bNovo")).doClick();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		naJanela(() -> {
			try {
				digita(campo(d, "textoProblema"), "Escreva o triplo");
				digita(campo(d, "dicaProblema"), "3 * n");
				((PalavraChaveTableModel) chaves.getModel()).addRow("triplo");
				((EntradaSaidaTableModel) entradaSaida.getModel()).addRow("2", "");
				// The output cell is filled through the table's cell editor, as a user's edit
				// would be, before bSalva.
				entradaSaida.editCellAt(0, 1);
				((javax.swing.JTextField) entradaSaida.getEditorComponent()).setText("6");
				((JButton) campo(d, "bSalva")).doClick();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Read back from the server: description, one input "2", one output "6" and the keyword
		// "triplo".
		CadProblema novo = abre().getFacade().buscaDadosProblema("S00000077");
		assertEquals("Escreva o triplo", novo.getDesc());
		assertArrayEquals(new String[] { "2" }, novo.getEnt());
		assertArrayEquals(new String[] { "6" }, novo.getSai());
		assertArrayEquals(new String[] { "triplo" }, novo.getChave());

		// Novo e depois um problema da lista: Salva altera o problema escolhido
		textoDasMensagens = "s00000078";
		naJanela(() -> {
			try {
				((JButton) campo(d, "bNovo")).doClick();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		naJanela(() -> {
			try {
				JList<?> problemas = campo(d, "problemasList");
				problemas.setSelectedValue("S00000050", false);
				digita(campo(d, "textoProblema"), "Leia dois inteiros e escreva a soma.");
				((PalavraChaveTableModel) chaves.getModel()).addRow("mais");
				chaves.setRowSelectionInterval(0, 0);
				((EntradaSaidaTableModel) entradaSaida.getModel()).addRow("0,0", "0");
				entradaSaida.setRowSelectionInterval(0, 0);
				((JButton) campo(d, "bSalva")).doClick();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		naJanela(() -> {
			try {
				// bRemove with no row selected must leave the count unchanged. With row 0 selected
				// it must remove exactly one row, after which the first row holds "10,-4".
				int linhas = entradaSaida.getRowCount();
				entradaSaida.clearSelection();
				((JButton) campo(d, "bRemove")).doClick();
				assertEquals(linhas, entradaSaida.getRowCount());
				entradaSaida.setRowSelectionInterval(0, 0);
				((JButton) campo(d, "bRemove")).doClick();
				assertEquals(linhas - 1, entradaSaida.getRowCount());
				assertEquals("10,-4", entradaSaida.getValueAt(0, 0));
				((JButton) campo(d, "bSalva")).doClick();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		CadProblema alterado = abre().getFacade().buscaDadosProblema("S00000050");
		assertEquals("Leia dois inteiros e escreva a soma.", alterado.getDesc());
		// The keyword list keeps the two it had and adds "mais". The inputs are "10,-4" followed
		// by the added "0,0".
		assertArrayEquals(new String[] { "soma", "adicao", "mais" }, alterado.getChave());
		assertArrayEquals(new String[] { "10,-4", "0,0" }, alterado.getEnt());

		// alteração que não passa na validação fica nos campos ao trocar de problema; Fecha pergunta e grava
		naJanela(() -> {
			try {
				digita(campo(d, "textoProblema"), "");
				((JList<?>) campo(d, "problemasList")).setSelectedValue("S00000077", false);
				assertEquals("", ((JTextArea) campo(d, "textoProblema")).getText());
				digita(campo(d, "textoProblema"), "Leia dois inteiros e mostre a soma.");
				((JButton) campo(d, "bFecha")).doClick();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// The new text lands on S00000050, not on S00000077, which was clicked while the
		// description was blank. The failed switch therefore kept S00000050 as the problem being
		// edited. The close question is answered by the YES_OPTION given in entraComoProfessor,
		// and the dialog must be gone afterwards.
		assertEquals("Leia dois inteiros e mostre a soma.", abre().getFacade().buscaDadosProblema("S00000050").getDesc());
		assertTrue(!d.isDisplayable());
	}

	/**
	 * Selects the value, then calls every mouse listener with a click one pixel inside that row's
	 * bounds, using the given click count. The value must be in the list, because the bounds are
	 * taken from the selected index.
	 */
	private static void clicaNaLista(JList<?> lista, Object valor, int cliques) {
		lista.setSelectedValue(valor, false);
		java.awt.Rectangle r = lista.getCellBounds(lista.getSelectedIndex(), lista.getSelectedIndex());
		for (java.awt.event.MouseListener m : lista.getMouseListeners()) {
			m.mouseClicked(new java.awt.event.MouseEvent(lista, java.awt.event.MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), 0, r.x + 1, r.y + 1, cliques, false));
		}
	}

	@Test
	public void gerenciaDeAlunosMostraAlunoProblemasEVersoes() throws Exception {
		menu("Gerência de Alunos");
		GerenciaDeAlunosDialog d = janela(GerenciaDeAlunosDialog.class);
		naJanela(() -> {
			try {
				clicaNaLista(campo(d, "alunos"), "aluno02", 1);
				// Selecting aluno02 a second time must not add mouse listeners to the problems
				// list, so handlers do not pile up.
				int ouvintes = ((JList<?>) campo(d, "problemas")).getMouseListeners().length;
				clicaNaLista(campo(d, "alunos"), "aluno02", 1);
				assertEquals(ouvintes, ((JList<?>) campo(d, "problemas")).getMouseListeners().length);
				assertEquals("bruno@example.com", ((javax.swing.JTextField) campo(d, "tfEmail")).getText());
				clicaNaLista(campo(d, "problemas"), "C00000600", 1);
				clicaNaLista(campo(d, "solucoes"), "C001", 1);
				assertTrue(((org.fife.ui.rsyntaxtextarea.RSyntaxTextArea) campo(d, "taSolucao")).getText().endsWith("leia(n)\nfimalgoritmo\n"));
				// After proximaSolucao the solution area must show a text containing escreva(0).
				d.proximaSolucao();
				assertTrue(((org.fife.ui.rsyntaxtextarea.RSyntaxTextArea) campo(d, "taSolucao")).getText().contains("escreva(0)"));
				((javax.swing.JComboBox<?>) campo(d, "turmasList")).setSelectedIndex(1);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// After turmasList moves to index 1, the student list must hold three entries.
		assertEquals(3, ((JList<?>) campo(d, "alunos")).getModel().getSize());
		assertTrue(((JButton) campo(d, "jbtRelatorio")).isShowing());
		// sem turmas.txt o Relatório só avisa
		naJanela(() -> {
			try {
				((JButton) campo(d, "jbtRelatorio")).doClick();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});

		JButton turma = campo(d, "jbtTurma");
		// Clicked through invokeLater so this thread can fetch the TurmaDialog with janela.
		SwingUtilities.invokeLater(turma::doClick);
		TurmaDialog resumo = janela(TurmaDialog.class);
		assertEquals(3, ((JTable) campo(resumo, "tabela")).getRowCount());
		// The export goes to a new temporary directory, so exactly one file must appear there.
		// respondeDialogo is set before the click so the JFileChooser picks resumo.txt.
		File pasta = Files.createTempDirectory("turma").toFile();
		respondeDialogo(JFileChooser.class, ch -> {
			ch.setCurrentDirectory(pasta);
			ch.setSelectedFile(new File(pasta, "resumo.txt"));
			ch.approveSelection();
		});
		naJanela(() -> {
			try {
				((JButton) campo(resumo, "jbtExportar")).doClick();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		File[] exportados = pasta.listFiles();
		assertEquals(1, exportados.length);
		assertTrue(new String(Files.readAllBytes(exportados[0].toPath()), StandardCharsets.UTF_8).contains("Bruno Lima"));
		resumo.dispose();

		JButton exercicios = campo(d, "jbtExeTurma");
		SwingUtilities.invokeLater(exercicios::doClick);
		ExeTurmaDialog grade = janela(ExeTurmaDialog.class);
		JTable tabela = componente(grade, JTable.class);
		// The column is found by its header name. For S00000050, row 0 must show "V" and row 1
		// "G".
		int coluna = tabela.getColumnModel().getColumnIndex("S00000050");
		assertEquals("V", tabela.getValueAt(0, coluna));
		assertEquals("G", tabela.getValueAt(1, coluna));
		// A mousePressed with click count 2, one pixel inside row 1's cell, must open a
		// SolucaoDialog whose list holds one entry.
		java.awt.Rectangle celula = tabela.getCellRect(1, coluna, true);
		SwingUtilities.invokeLater(() -> {
			for (java.awt.event.MouseListener m : tabela.getMouseListeners()) {
				m.mousePressed(new java.awt.event.MouseEvent(tabela, java.awt.event.MouseEvent.MOUSE_PRESSED,
						System.currentTimeMillis(), 0, celula.x + 1, celula.y + 1, 2, false));
			}
		});
		SolucaoDialog solucao = janela(SolucaoDialog.class);
		assertEquals(1, componente(solucao, JList.class).getModel().getSize());
		solucao.dispose();
		grade.dispose();
		naJanela(() -> {
			try {
				javax.swing.JTextField nome = campo(d, "tfNome");
				nome.setText("aluno02");
				// Typing aluno02 and sending KEY_RELEASED filters the list to one student.
				// Clearing the field and sending backspace undoes the filter before the dialog
				// closes.
				nome.dispatchEvent(new KeyEvent(nome, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_2, '2'));
				assertEquals(1, ((JList<?>) campo(d, "alunos")).getModel().getSize());
				nome.setText("");
				nome.dispatchEvent(new KeyEvent(nome, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_BACK_SPACE, '\b'));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		d.dispose();
	}
}
