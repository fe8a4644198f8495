/*
 * Modal editor for the user preferences, read once from the GerenciadorPreferencias singleton when
 * the dialog is built. Nothing is written while the fields change. Salvar copies every field into
 * the singleton, calls salva, then tells the main window whether the variables table is on.
 * Cancela and closing the window leave the stored values as they were.
 */
package br.ucs.webalgo.gui;

import br.ucs.webalgo.business.GerenciadorPreferencias;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

// edita as preferências do usuário; ficam em preferencias.properties
public class PreferenciasDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JCheckBox cbConsole = new JCheckBox("Usar janela de console para entrada e saída");
	private final JCheckBox cbJanelaResultado = new JCheckBox("Abrir a janela de resultado ao fim da execução");
	private final JCheckBox cbTabelaVariaveis = new JCheckBox("Preencher a tabela de variáveis");
	private final JTextField tfSeparador = new JTextField(3);
	private final JTextField tfIdentacao = new JTextField(3);
	private final JSpinner spTamanhoConsole;
	private final JButton jbtOk = new JButton("Salvar");
	private final JButton jbtCancel = new JButton("Cancela");

	public PreferenciasDialog(final Cliente parent) {
		super(parent, "Preferências de Usuário", true);
		final GerenciadorPreferencias preferencias = GerenciadorPreferencias.getInstancia();
		cbConsole.setSelected(preferencias.usaConsole());
		cbJanelaResultado.setSelected(preferencias.deveAbrirJanelaresultado());
		cbTabelaVariaveis.setSelected(preferencias.deveUsarTabelaVariaveis());
		tfSeparador.setText(preferencias.getSeparadorResultados());
		tfIdentacao.setText(preferencias.getQuantidadeEspacosIdentacao().toString());
		// The spinner limits the console size to PERC_MIN..PERC_MAX in steps of PERC_STEP.
		// SpinnerNumberModel throws IllegalArgumentException if the stored value lies outside
		// those bounds.
		spTamanhoConsole = new JSpinner(new SpinnerNumberModel(preferencias.getTamanhoConsole().intValue(), GerenciadorPreferencias.PERC_MIN,
				GerenciadorPreferencias.PERC_MAX, GerenciadorPreferencias.PERC_STEP));

		JPanel campos = new JPanel(new GridLayout(0, 2, 5, 5));
		campos.add(new JLabel("Separador dos resultados:"));
		campos.add(tfSeparador);
		campos.add(new JLabel("Espaços de indentação:"));
		campos.add(tfIdentacao);
		campos.add(new JLabel("Tamanho da console (% da tela):"));
		campos.add(spTamanhoConsole);

		JPanel opcoes = new JPanel(new GridLayout(0, 1));
		opcoes.add(cbConsole);
		opcoes.add(cbJanelaResultado);
		opcoes.add(cbTabelaVariaveis);

		JPanel botoes = new JPanel();
		botoes.add(jbtOk);
		botoes.add(jbtCancel);

		JPanel fundo = new JPanel(new BorderLayout(5, 5));
		fundo.add(opcoes, BorderLayout.NORTH);
		fundo.add(campos, BorderLayout.CENTER);
		fundo.add(botoes, BorderLayout.SOUTH);
		getContentPane().add(fundo);
		pack();
		setLocationRelativeTo(null);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		jbtOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				preferencias.setUsaConsole(cbConsole.isSelected());
				preferencias.setDeveAbrirJanelaresultado(cbJanelaResultado.isSelected());
				preferencias.setDeveUsarTabelaVariaveis(cbTabelaVariaveis.isSelected());
				preferencias.setSeparadorResultados(tfSeparador.getText());
				// Indentation and console size go back as text, not numbers; the indentation field
				// accepts any characters, so whatever was typed reaches the setter as it is.
				preferencias.setQuantidadeEspacosIdentacao(tfIdentacao.getText());
				preferencias.setTamanhoConsole(spTamanhoConsole.getValue().toString());
				// The setters run first so that salva writes the new values; the main window is
				// updated only after that.
				preferencias.salva();
				// Uses the checkbox state, the same value just stored, so the window matches the
				// saved preference without reading it back.
				parent.setHabilitaTabelaVariaveis(cbTabelaVariaveis.isSelected());
				dispose();
			}
		});
		jbtCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
	}
}
