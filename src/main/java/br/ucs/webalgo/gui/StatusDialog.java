/*
 * Shows a StatusTableModel in a table, modal or not as the caller chooses. Double-clicking a row
 * closes the dialog and selects that row's problem in the main window.
 */
package br.ucs.webalgo.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

// janela "Minha Situação": problemas gravados e validados do usuário
public class StatusDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JButton jbtOk = new JButton("Fechar");

	public StatusDialog(final Cliente parent, boolean modal, StatusTableModel model) {
		super(parent, "Minha Situação", modal);
		final JTable tabela = new JTable(model);
		tabela.setToolTipText("Clique duplo para selecionar o problema");
		// clique duplo numa linha seleciona o problema na janela principal
		tabela.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int linha = tabela.rowAtPoint(e.getPoint());
				// rowAtPoint gives -1 below the last row, so a double click on empty space does
				// nothing.
				if (e.getClickCount() == 2 && linha >= 0) {
					dispose();
					// Column 0 holds the problem code. The dialog is disposed first, so it is gone
					// before the main window acts.
					parent.selecionaProblema((String) tabela.getValueAt(linha, 0));
				}
			}
		});
		JPanel fundo = new JPanel(new BorderLayout());
		fundo.add(new JScrollPane(tabela), BorderLayout.CENTER);
		JPanel botoes = new JPanel();
		botoes.add(jbtOk);
		fundo.add(botoes, BorderLayout.SOUTH);
		getContentPane().add(fundo);
		// The dialog is 40% of the main window's base width and 60% of its height.
		setSize((int) (parent.getLarguraBase() * 0.4), (int) (parent.getAlturaBase() * 0.6));
		setLocationRelativeTo(null);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		jbtOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
	}
}
