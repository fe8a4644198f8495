/*
 * Console window for the running program. Output arrives through print and clear, which queue
 * their changes on the Swing event thread. Each line the user confirms with Enter is echoed to the
 * output and put in a blocking queue, and nextLine takes it from there on the caller's thread.
 * Building a new window disposes the one held in atual.
 */
package br.ucs.webalgo.algo.gui;

import br.ucs.webalgo.business.GerenciadorPreferencias;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Janela de console para a saída e a entrada do programa em execução, usada quando a preferência
 * usa.console está ligada. Só uma fica aberta: a nova fecha a anterior.
 */
public class GUIConsole extends JFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * The last console built, shared by all instances and replaced in each constructor.
	 */
	private static GUIConsole atual;

	private final JTextArea saida = new JTextArea();
	private final JTextField entrada = new JTextField();
	private final BlockingQueue<String> linhas = new LinkedBlockingQueue<String>();

	public GUIConsole(String titulo, int tamanhoFonte, AlgoPanel painel) {
		super(titulo);
		if (atual != null) {
			atual.dispose();
		}
		atual = this;
		Font fonte = new Font(Font.MONOSPACED, Font.PLAIN, tamanhoFonte);
		saida.setEditable(false);
		saida.setFont(fonte);
		entrada.setFont(fonte);
		entrada.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String linha = entrada.getText();
				entrada.setText("");
				saida.append(linha + "\n");
				// Runs on the event thread, so nextLine must be called on another thread;
				// otherwise the Enter that would feed the queue could never run.
				linhas.add(linha);
			}
		});
		getContentPane().add(new JScrollPane(saida), BorderLayout.CENTER);
		getContentPane().add(entrada, BorderLayout.SOUTH);
		Dimension tela = Toolkit.getDefaultToolkit().getScreenSize();
		int percentual = GerenciadorPreferencias.getInstancia().getTamanhoConsole();
		// The window is a percentage of the screen on each axis: at 1920x1080 with 50, it is
		// 960x540.
		setSize(tela.width * percentual / 100, tela.height * percentual / 100);
		setLocationRelativeTo(painel);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// The window is built, and its queue works, even when the preference keeps it hidden.
		setVisible(GerenciadorPreferencias.getInstancia().usaConsole());
	}

	public void print(String texto) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				saida.append(texto);
				// Moving the caret to the end keeps the newest text in view.
				saida.setCaretPosition(saida.getDocument().getLength());
			}
		});
	}

	/**
	 * Espera, na thread do interpretador, até que uma linha seja digitada na console.
	 */
	public String nextLine() {
		entrada.requestFocusInWindow();
		try {
			return linhas.take();
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the caller can see it; null then means no line was
			// read.
			Thread.currentThread().interrupt();
			return null;
		}
	}

	public void clear() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				saida.setText("");
			}
		});
	}
}
