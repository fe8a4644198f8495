package br.ucs.webalgo.gui;

import br.ucs.webalgo.algo.gui.AlgoPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.Frame;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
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
			SwingUtilities.invokeAndWait(() -> Cliente.createAndShowGUI(new String[0]));
			for (Frame frame : Frame.getFrames()) {
				if (frame instanceof Cliente) {
					cliente = (Cliente) frame;
				}
			}
		}
		return cliente;
	}

	public static AlgoPanel algo() throws Exception {
		return abre().getAlgo();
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

	public static void esperaFim() throws Exception {
		AlgoPanel algo = algo();
		long limite = System.currentTimeMillis() + 15000;
		Thread.sleep(300);
		while (System.currentTimeMillis() < limite) {
			naJanela(() -> { });
			if (!algo.getExecutando() && algo.getJBCompilaExecuta().isEnabled()) {
				Thread.sleep(100);
				naJanela(() -> { });
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("o programa não terminou");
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
