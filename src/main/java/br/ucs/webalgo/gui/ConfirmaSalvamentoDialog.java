/*
 * Asks the user to confirm saving a solution, in a small dialog that shows the given text above
 * "Sim" and "Não" buttons. "Sim" logs the sent and the selected solution, passes solucaoAtual to
 * the Cliente's acaoSalvaSolucao and then disables its editor. "Não" and closing the window only
 * disable the editor. Every path ends in dispose, so each instance answers once.
 */
package br.ucs.webalgo.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConfirmaSalvamentoDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JButton jbtSim = new JButton("Sim");
	private final JButton jbtNao = new JButton("Não");
	private Cliente parent;
	private String problemaAtual;

	public ConfirmaSalvamentoDialog() {
		this(null, true, "Sem Título", "", null, null);
	}

	/**
	 * conteudo becomes the label text. problemaAtual is only stored, while solucaoAtual is
	 * captured by the "Sim" handler instead of being kept in a field.
	 */
	public ConfirmaSalvamentoDialog(final Cliente parent, boolean modal, String titulo, String conteudo,
			String problemaAtual, String solucaoAtual) {

		this.parent = parent;
		this.problemaAtual = problemaAtual;
		setTitle(titulo);
		JPanel fundo = new JPanel(new BorderLayout());

		JPanel panelLabel = new JPanel(new FlowLayout());

		JPanel topoLabel = new JPanel(new FlowLayout());
		topoLabel.add(new JLabel("    "));

		JLabel label = new JLabel();
		label.setText(conteudo);
		panelLabel.add(new JLabel("    "));
		panelLabel.add(label);
		panelLabel.add(new JLabel("    "));
		fundo.add(topoLabel, BorderLayout.NORTH);
		fundo.add(panelLabel, BorderLayout.CENTER);

		JPanel botoes = new JPanel();

		botoes.add(this.jbtSim);

		botoes.add(this.jbtNao);

		fundo.add(botoes, BorderLayout.SOUTH);

		getContentPane().add(fundo);
		// pack comes before setLocationRelativeTo(null), so the dialog is centred on screen using
		// its final size.
		pack();
		setLocationRelativeTo(null);
		// The closing listener below still runs, so the editor is disabled on every way out.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				parent.getAlgo().desabilitaEditor();
				ConfirmaSalvamentoDialog.this.dispose();
			}
		});
		jbtSim.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println("Solução enviada : " + solucaoAtual);
				System.out.println("Solução selecionada : " + parent.getCodSolucao());
				// The save runs before the editor is disabled and the dialog is closed.
				parent.acaoSalvaSolucao(solucaoAtual);
				parent.getAlgo().desabilitaEditor();
				ConfirmaSalvamentoDialog.this.dispose();
			}
		});
		jbtNao.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				parent.getAlgo().desabilitaEditor();
				ConfirmaSalvamentoDialog.this.dispose();
			}
		});
	}
}
