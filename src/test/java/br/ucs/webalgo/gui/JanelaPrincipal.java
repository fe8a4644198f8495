package br.ucs.webalgo.gui;

import br.ucs.webalgo.algo.gui.AlgoPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.lang.reflect.Field;
import java.awt.Frame;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

/**
 * Abre a janela principal como o programa a abre (Cliente.createAndShowGUI) e a usa como um
 * usuário: itens de menu, botões, o editor e os painéis "Dados de teste".
 */
public class JanelaPrincipal {

	private static Cliente cliente;

	public static Cliente abre() throws Exception {
		if (cliente == null) {
			naJanela(() -> Cliente.createAndShowGUI(new String[0]));
			for (Frame frame : Frame.getFrames()) {
				if (frame instanceof Cliente) {
					cliente = (Cliente) frame;
				}
			}
		}
		return cliente;
	}

	public static AlgoPanel algo() {
		try {
			return abre().getAlgo();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String caso(String nome) throws Exception {
		return new String(Files.readAllBytes(Paths.get("../shared/casos", nome)), StandardCharsets.UTF_8);
	}

	/** Clica no item de menu com este texto. */
	public static void menu(String texto) throws Exception {
		JMenuItem item = procura(abre().getJMenuBar(), texto);
		if (item == null) {
			throw new IllegalArgumentException("menu sem " + texto);
		}
		clica(item);
	}

	/** Clica no item de menu sem esperar: para os que abrem um diálogo modal. */
	public static void menuModal(String texto) throws Exception {
		JMenuItem item = procura(abre().getJMenuBar(), texto);
		SwingUtilities.invokeLater(item::doClick);
	}

	private static JMenuItem procura(MenuElement elemento, String texto) {
		if (elemento instanceof JMenuItem && texto.equals(((JMenuItem) elemento).getText())) {
			return (JMenuItem) elemento;
		}
		for (MenuElement filho : elemento.getSubElements()) {
			JMenuItem achado = procura(filho, texto);
			if (achado != null) {
				return achado;
			}
		}
		return null;
	}

	public static void clica(AbstractButton botao) throws Exception {
		naJanela(botao::doClick);
	}

	public static void naJanela(Runnable acao) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			acao.run();
		} else {
			SwingUtilities.invokeAndWait(acao);
		}
	}

	/** Põe o código no editor e, se entrada não é null, marca "Dados de teste" com entrada e saída. */
	public static void prepara(String codigo, String entrada, String saida) throws Exception {
		AlgoPanel algo = algo();
		naJanela(() -> {
			algo.setCodigo(codigo);
			algo.habilitaEditor();
			algo.getLento().setSelected(false);
			if (algo.getValidar().isSelected() != (entrada != null)) {
				algo.getValidar().doClick();
			}
			algo.getTaEntrada().setText(entrada == null ? "" : entrada);
			algo.getTaSaida().setText(saida == null ? "" : saida);
		});
	}

	/** Executar, e espera o programa acabar; devolve o painel Saída. */
	public static String executa(String codigo, String entrada, String saida) throws Exception {
		prepara(codigo, entrada, saida);
		clica(algo().getJBCompilaExecuta());
		esperaFim();
		return algo().getSaidas();
	}

	/** Espera a thread do interpretador terminar (Executar, Continuar, o último Passo). */
	public static void esperaFim() throws Exception {
		naJanela(() -> { });
		Object interpretador = campo(algo(), "as");
		Field th = interpretador.getClass().getDeclaredField("th");
		th.setAccessible(true);
		Thread thread = (Thread) th.get(interpretador);
		if (thread != null) {
			thread.join(15000);
			if (thread.isAlive()) {
				throw new AssertionError("o programa não terminou");
			}
		}
		naJanela(() -> { });
	}

	/** O valor na última linha da tabela Variáveis, na coluna cujo rótulo contém este texto. */
	public static Object valorNaTabela(String rotulo) {
		javax.swing.table.TableModel tabela = algo().getTableModel();
		for (int c = 0; c < tabela.getColumnCount(); c++) {
			if (tabela.getColumnName(c).contains(rotulo)) {
				return tabela.getValueAt(tabela.getRowCount() - 1, c);
			}
		}
		throw new AssertionError("sem a coluna " + rotulo);
	}

	/** Espera a execução parar num breakpoint (Continuar habilitado). */
	public static void esperaContinuar() throws Exception {
		for (int i = 0; i < 200 && !algo().getJBContinua().isEnabled(); i++) {
			Thread.sleep(50);
		}
		if (!algo().getJBContinua().isEnabled()) {
			throw new AssertionError("não parou no breakpoint");
		}
	}

	/** Espera o primeiro Passo/Passo pôr o programa em execução. */
	public static void esperaInicio() throws Exception {
		for (int i = 0; i < 100 && !algo().getExecutando(); i++) {
			Thread.sleep(50);
		}
	}

	/** Espera uma janela desta classe aparecer. */
	public static <T extends Window> T janela(Class<T> classe) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (classe.isInstance(w) && w.isShowing()) {
					return classe.cast(w);
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("sem janela " + classe.getSimpleName());
	}

	/** Campo privado de um diálogo (os campos de texto e botões que o usuário usa). */
	@SuppressWarnings("unchecked")
	public static <T> T campo(Object dono, String nome) throws Exception {
		Field f = dono.getClass().getDeclaredField(nome);
		f.setAccessible(true);
		return (T) f.get(dono);
	}

	/** O que se digita nas mensagens que pedem um texto. */
	public static volatile String textoDasMensagens = "";

	/** Daqui em diante, toda mensagem (JOptionPane) que aparecer é fechada com esta opção. */
	public static void respondeMensagens(int opcao) {
		Thread t = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					JOptionPane op = w instanceof Dialog && w.isShowing() ? acha(w, JOptionPane.class) : null;
					if (op != null) {
						SwingUtilities.invokeLater(() -> {
							if (op.getWantsInput()) {
								op.setInputValue(textoDasMensagens);
							}
							op.setValue(opcao);
						});
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	public static void login(String usuario, String senha) throws Exception {
		menu("Login");
		LoginDialog d = janela(LoginDialog.class);
		naJanela(() -> {
			try {
				JTextField u = campo(d, "jtfUsername");
				JPasswordField s = campo(d, "jpfPassword");
				u.setText(usuario);
				s.setText(senha);
				s.postActionEvent();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	public static <T extends Component> T componente(Component dentro, Class<T> classe) {
		return acha(dentro, classe);
	}

	/** O primeiro componente desta classe dentro da janela principal. */
	public static <T extends Component> T componente(Class<T> classe) throws Exception {
		return acha(abre(), classe);
	}

	private static <T extends Component> T acha(Component c, Class<T> classe) {
		if (classe.isInstance(c)) {
			return classe.cast(c);
		}
		if (c instanceof Container) {
			for (Component filho : ((Container) c).getComponents()) {
				T achado = acha(filho, classe);
				if (achado != null) {
					return achado;
				}
			}
		}
		return null;
	}

	/** Responde ao próximo diálogo modal que mostrar um componente da classe dada. */
	public static <T extends Component> void respondeDialogo(Class<T> classe, Consumer<T> resposta) {
		Thread t = new Thread(() -> {
			long limite = System.currentTimeMillis() + 10000;
			while (System.currentTimeMillis() < limite) {
				for (Window w : Window.getWindows()) {
					T achado = w instanceof Dialog && w.isShowing() ? acha(w, classe) : null;
					if (achado != null) {
						SwingUtilities.invokeLater(() -> resposta.accept(achado));
						return;
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}
}
