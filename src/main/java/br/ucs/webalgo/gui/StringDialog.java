/*
 * Shows read-only text in a scrollable area with a Fechar button, sized either by the caller or
 * from the main window.
 */
package br.ucs.webalgo.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

// janela que mostra um texto somente para leitura
public class StringDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JButton jbtOk = new JButton("Fechar");

	// o tamanho segue o da janela principal; sem ela, o do texto
	public StringDialog(Cliente parent, boolean modal, String titulo, String texto) {
		// Passing null sizes makes the other constructor skip setSize, so the size is set here:
		// 60% of the parent's base size, or the text's own size from pack when there is no parent.
		this(parent, modal, titulo, texto, null, null);
		if (parent != null) {
			setSize((int) (parent.getLarguraBase() * 0.6), (int) (parent.getAlturaBase() * 0.6));
		} else {
			pack();
		}
		setLocationRelativeTo(null);
	}

	public StringDialog(Cliente parent, boolean modal, String titulo, String texto, Integer largura, Integer altura) {
		super(parent, titulo, modal);
		JTextArea area = new JTextArea(texto);
		area.setEditable(false);
		// Caret at 0 so the text shows from its top.
		area.setCaretPosition(0);
		if (parent != null) {
			area.setFont(parent.getFont());
		}
		JPanel fundo = new JPanel(new BorderLayout());
		fundo.add(new JScrollPane(area), BorderLayout.CENTER);
		JPanel botoes = new JPanel();
		botoes.add(jbtOk);
		fundo.add(botoes, BorderLayout.SOUTH);
		getContentPane().add(fundo);
		// Both sizes are needed; with only one given, no size is set here.
		if (largura != null && altura != null) {
			setSize(largura, altura);
			setLocationRelativeTo(null);
		}
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		jbtOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
	}
}
