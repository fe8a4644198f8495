/*
 * Dialog that borrows the main window's random-range panel and shows it with a Fechar button.
 */
package br.ucs.webalgo.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

// faixas dos valores de "Leia Aleatório": mostra os próprios campos que o interpretador lê
public class RandomDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JButton jbtOk = new JButton("Fechar");

	public RandomDialog(Cliente parent, boolean modal) {
		super(parent, "Configurar Números Aleatórios", modal);
		JPanel fundo = new JPanel(new BorderLayout());
		// Adding a Swing component to a container takes it out of its former parent, so the panel
		// leaves wherever it was shown before.
		fundo.add(parent.getAbaRandomica(), BorderLayout.CENTER);
		JPanel botoes = new JPanel();
		botoes.add(jbtOk);
		fundo.add(botoes, BorderLayout.SOUTH);
		getContentPane().add(fundo);
		pack();
		setLocationRelativeTo(null);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		jbtOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The values stay in the panel after the dialog is disposed.
				dispose();
			}
		});
	}
}
