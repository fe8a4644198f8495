/*
 * Runs the main window's account and problem features against the local HTTPS server that Servidor
 * starts. It covers login and logout with the teacher-only menu, account creation and password
 * change, and the problem panel with its best solvers and example. It also covers creating,
 * saving, loading, validating and ranking a solution. One server runs for the whole class, so its
 * in-memory data carries from test to test. Each test therefore logs in as its own user, and sai
 * logs out after each one. facade() gives the window's WebAlgoFacade, so server-side results can
 * be checked directly rather than through the screen.
 */
package br.ucs.webalgo.gui;

import static br.ucs.webalgo.gui.JanelaPrincipal.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.ucs.webalgo.business.WebAlgoFacade;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Trabalhos 7 a 12 da janela principal contra o stand-in do servidor.
 */
public class ServidorJanelaTest {

	@BeforeClass
	public static void iniciaServidor() throws Exception {
		Servidor.inicia();
		menu("Português Estruturado");
		respondeMensagens(JOptionPane.YES_OPTION);
	}

	@AfterClass
	public static void paraServidor() throws Exception {
		Servidor.para();
		menu("Limpar");
	}

	@After
	public void sai() throws Exception {
		// isLogado is checked first because not every test ends with a session open.
		if (abre().getFacade().isLogado()) {
			menu("LOgout");
		}
	}

	private static WebAlgoFacade facade() throws Exception {
		return abre().getFacade();
	}

	/**
	 * Finds the Professor menu by its text across the menu bar. The bar is expected to have one.
	 */
	private static boolean menuProfessorVisivel() throws Exception {
		JMenu professor = null;
		for (int i = 0; i < abre().getJMenuBar().getMenuCount(); i++) {
			if ("Professor".equals(abre().getJMenuBar().getMenu(i).getText())) {
				professor = abre().getJMenuBar().getMenu(i);
			}
		}
		return professor.isVisible();
	}

	@Test
	public void loginLogoutEMenuDoProfessor() throws Exception {
		// A wrong password leaves the LoginDialog open with "Erro na autenticação!" in its status
		// label. The server's logUsuario returns that text both for an unknown user and for a
		// wrong password.
		login("aluno01", "errada");
		assertEquals("Erro na autenticação!", ((JLabel) campo(janela(LoginDialog.class), "jlblStatus")).getText());
		janela(LoginDialog.class).dispose();
		login("aluno01", "<senha>");
		assertEquals("aluno01", facade().getLogin());
		// The window title must carry the student's name, and the Professor menu must stay hidden.
		// After logout getLogin is null, and logging in as docente01 must show the menu.
		assertTrue(abre().getTitle().contains("Ana Souza"));
		assertFalse(menuProfessorVisivel());
		menu("LOgout");
		assertNull(facade().getLogin());
		login("docente01", "prof0001");
		assertTrue(menuProfessorVisivel());
	}

	@Test
	public void criaUsuarioEAlteraSenha() throws Exception {
		menu("Criar Usuário");
		UserDialog d = janela(UserDialog.class);
		JLabel status = campo(d, "jlblStatus");
		naJanela(() -> {
			try {
				((JTextField) campo(d, "jtfFirstName")).setText("Davi");
				((JTextField) campo(d, "jtfLastName")).setText("Rocha");
				((JTextField) campo(d, "jtfUsername")).setText("aluno09");
				((JTextField) campo(d, "jtfEMail")).setText("davi@example.com");
				((JTextField) campo(d, "jtfCidade")).setText("Caxias do Sul");
				((JComboBox<?>) campo(d, "estadosList")).setSelectedItem("RS");
				((JPasswordField) campo(d, "jpfNewPassword")).setText("curta");
				((JPasswordField) campo(d, "jpfRepeatPassword")).setText("curta");
				((JButton) campo(d, "jbtOk")).doClick();
				// The short password "curta" must be refused with the criteria message. The second
				// OK, with "segredo9", must leave "sucesso" in the status.
				assertEquals("A senha informada não atende aos critérios!", status.getText());
				((JPasswordField) campo(d, "jpfNewPassword")).setText("segredo9");
				((JPasswordField) campo(d, "jpfRepeatPassword")).setText("segredo9");
				((JButton) campo(d, "jbtOk")).doClick();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		assertTrue(status.getText(), status.getText().contains("sucesso"));
		d.dispose();
		menuModal("Alterar Senha");
		PasswordDialog p = janela(PasswordDialog.class);
		naJanela(() -> {
			try {
				((JTextField) campo(p, "jtfUsername")).setText("aluno09");
				((JPasswordField) campo(p, "jpfOldPassword")).setText("segredo9");
				((JPasswordField) campo(p, "jpfNewPassword")).setText("outra123");
				((JPasswordField) campo(p, "jpfRepeatPassword")).setText("outra123");
				((JButton) campo(p, "jbtOk")).doClick();
				assertEquals("Senha alterada com sucesso!", ((JLabel) campo(p, "jlblStatus")).getText());
				p.dispose();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Logging in with the new password shows the change reached the server. Its alteraSenha
		// replaces the password only when the old one matches and both new ones agree.
		login("aluno09", "outra123");
		assertEquals("aluno09", facade().getLogin());
	}

	@Test
	public void problemaMostraDescricaoMelhoresEExemplo() throws Exception {
		login("aluno01", "<senha>");
		// The server's dadosProblema sends only the first entry of ent, hence "2,3". tMelhores
		// lists, one per line, the logins whose validated cost equals the lowest one.
		assertEquals("Leia dois inteiros e escreva a soma deles.", algo().getProblema());
		assertEquals("aluno01\n", ((JTextArea) campo(abre(), "tMelhores")).getText());
		assertEquals("2,3", ((JTextField) campo(abre(), "tEntrada")).getText());
		JComboBox<?> tipos = campo(abre(), "tipoAlgoritmoList");
		// Choosing Condicional must select C00000600. Sequencial is chosen again at the end so
		// later tests find S00000050.
		naJanela(() -> tipos.setSelectedItem("Condicional"));
		assertEquals("C00000600", ((JComboBox<?>) campo(abre(), "problemasList")).getSelectedItem());
		assertTrue(algo().getProblema().startsWith("Leia um inteiro e escreva 1"));
		naJanela(() -> tipos.setSelectedItem("Sequencial"));
	}

	@Test
	public void criaSalvaECarregaSolucao() throws Exception {
		login("aluno02", "senha02");
		clica(campo(abre(), "bCriaSolucao"));
		// The server builds a solution code from the problem's first letter and a three-digit
		// count of this user's solutions for it, plus one. S002 thus means aluno02 already had one
		// solution for S00000050.
		assertEquals("S002_S00000050", abre().getCodSolucao());
		prepara(caso("portugol/soma.alg"), null, null);
		clica(campo(abre(), "bSalvaSolucao"));
		// The editor is emptied first, so the loaded text can only come from the server.
		prepara("", null, null);
		clica(campo(abre(), "bCarregaSolucao"));
		assertEquals(caso("portugol/soma.alg"), algo().getAlgo());
		// problemasAluno wraps a code in parentheses when none of the user's solutions for it has
		// a cost above zero. The saved, not yet validated solution therefore shows as
		// "(S00000050)".
		assertTrue(facade().buscaProblemasAluno("aluno02").contains("(S00000050)"));

		// sair do problema com código não salvo pede para salvar
		org.fife.ui.rsyntaxtextarea.RSyntaxTextArea editor = componente(org.fife.ui.rsyntaxtextarea.RSyntaxTextArea.class);
		// append fires no key event, so a KEY_PRESSED for space is dispatched as well, so the edit
		// is seen as typing before another problem is chosen.
		naJanela(() -> {
			editor.append("// editado\n");
			editor.dispatchEvent(new java.awt.event.KeyEvent(editor, java.awt.event.KeyEvent.KEY_PRESSED,
					System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_SPACE, ' '));
		});
		JComboBox<?> problemas = campo(abre(), "problemasList");
		naJanela(() -> problemas.setSelectedIndex(1));
		ConfirmaSalvamentoDialog pergunta = janela(ConfirmaSalvamentoDialog.class);
		clica(campo(pergunta, "jbtSim"));
		// Answering jbtSim must save before the switch. The server's latest algo for
		// S002_S00000050 must end with the appended line.
		assertTrue(facade().buscaSolucao("S002_S00000050").getResposta().getAlgo().endsWith("// editado\n"));
	}

	@Test
	public void validaSalvaEApareceNaSituacaoENoTop5() throws Exception {
		login("aluno03", "senha03");
		clica(campo(abre(), "bCriaSolucao"));
		prepara(caso("portugol/soma.alg"), null, null);
		clica(algo().getJBSalv());
		esperaFim();
		assertTrue(algo().getAvisos(), algo().getAvisos().contains("Sua solução foi validada com sucesso!"));
		// Validation must give a positive cost. The server counts a solution as validated by that
		// same rule.
		int custo = algo().getCusto();
		assertTrue(custo > 0);
		clica(campo(abre(), "bSalvaSolucao"));
		// No parentheses now, since the saved cost is above zero.
		assertEquals("[S00000050]", facade().buscaProblemasAluno("aluno03").toString());
		// Counting the pieces split on "Executou corretamente" before and after getJBSalvT checks
		// that exactly one more such message was added.
		int validacoes = algo().getAvisos().split("Executou corretamente").length;
		clica(algo().getJBSalvT());
		esperaFim();
		assertEquals(algo().getAvisos(), validacoes + 1, algo().getAvisos().split("Executou corretamente").length);
		menuModal("Top 5");
		Top5Dialog top5 = janela(Top5Dialog.class);
		// aluno03 must appear in Top 5, with the server's "login:  name" line (two spaces after
		// the colon).
		assertTrue(((JTextArea) campo(top5, "textArea")).getText().contains("aluno03:  Carla Dias"));
		top5.dispose();
		menuModal("Minha Situação");
		StatusDialog situacao = janela(StatusDialog.class);
		javax.swing.JTable tabela = componente(situacao, javax.swing.JTable.class);
		int linha = -1;
		// Looks for the row whose first column is S00000050. Column 2 of that row must be TRUE.
		for (int i = 0; i < tabela.getRowCount(); i++) {
			if ("S00000050".equals(tabela.getValueAt(i, 0))) {
				linha = i;
			}
		}
		assertTrue("sem a linha do S00000050", linha >= 0);
		assertEquals(Boolean.TRUE, tabela.getValueAt(linha, 2));
		situacao.dispose();
	}
}
