/*
 * Collects the fields for a new user account in a form built with JGoodies DefaultFormBuilder,
 * with a red status line above the create, clear and cancel buttons. Creating reads every field,
 * runs the checks in a fixed order and stops at the first failure, writing its message to the
 * status line. When all checks pass, it hands the values to the parent's facade through
 * criaUsuario and shows the facade's getResposta text. The dialog stays open with its fields
 * filled. Clearing restores the initial state, and both cancel and the close box dispose the
 * dialog.
 */
package br.ucs.webalgo.gui;

import br.ucs.webalgo.util.Combos;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UserDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private final JTextField jtfFirstName = new JTextField(20); // Nome
	private final JTextField jtfLastName = new JTextField(20); // sobrenome
	private final JTextField jtfEMail = new JTextField(30); // E-Mail
	private final JTextField jtfCidade = new JTextField(30); // Cidade
	private final JTextField jtfUsername = new JTextField(15); // nome de
																// usuário
	private final JPasswordField jpfNewPassword = new JPasswordField(); // nova
																		// senha
	private final JPasswordField jpfRepeatPassword = new JPasswordField(); // repetição
																			// da
																			// senha
	private final JButton jbtOk = new JButton("Cria Usuário");
	private final JButton jbtReset = new JButton("Limpa Campos");
	private final JButton jbtCancel = new JButton("Cancela");
	private JComboBox<String> ocupacaoList = new JComboBox<String>(); // Ocupação
	private JComboBox<String> estadosList = new JComboBox<String>(); // Estados
	private final JRadioButton masculino = new JRadioButton("Masculino", true); // Sexo
	private final JRadioButton feminino = new JRadioButton("Feminino", false); // Sexo

	private final ButtonGroup sexo = new ButtonGroup();

	/**
	 * Starts as a single space so the label has text height when the dialog is packed.
	 */
	private final JLabel jlblStatus = new JLabel(" ");

	private Cliente parent;

	public UserDialog() {
		this(null, true);
	}

	public UserDialog(Cliente parent, boolean modal) {
		this.parent = parent;
		setTitle("Criar Usuário");

		// The group makes the two choices exclusive; masculino starts selected.
		sexo.add(masculino);
		sexo.add(feminino);

		DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(""));

		// Margens brancas de 5 pixels.
		builder.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// Seven columns form two label, gap, field groups split by a wider gap. Calling nextLine
		// after each append keeps every field in the first group, on its own row.
		builder.appendColumn("right:pref");
		builder.appendColumn("3dlu");
		builder.appendColumn("fill:max(pref; 100px)");
		builder.appendColumn("5dlu");
		builder.appendColumn("right:pref");
		builder.appendColumn("3dlu");
		builder.appendColumn("fill:max(pref; 100px)");

		builder.append("Primeiro Nome:", jtfFirstName);
		builder.nextLine();

		builder.append("Último Nome:", jtfLastName);
		builder.nextLine();

		builder.append("Login (entre 7 e 10):", jtfUsername);
		builder.nextLine();

		builder.append("e-Mail:", jtfEMail);
		builder.nextLine();

		// Options come from Combos in order. Index 0 is the initial choice and the one the clear
		// button restores.
		for (int i = 0; i < Combos.getOcupacoes().length; i++) {
			ocupacaoList.addItem(Combos.getOcupacoes()[i]);
		}
		builder.append("Quem é você:", ocupacaoList);
		builder.nextLine();

		JPanel sexoPanel = new JPanel();
		sexoPanel.add(masculino);
		sexoPanel.add(feminino);
		builder.append("Sexo:", sexoPanel);
		builder.nextLine();

		builder.append("Cidade:", jtfCidade);
		builder.nextLine();

		for (int i = 0; i < Combos.getEstados().length; i++) {
			estadosList.addItem(Combos.getEstados()[i]);
		}
		builder.append("Estado:", estadosList);
		builder.nextLine();

		builder.append("Senha:", jpfNewPassword);
		builder.nextLine();

		builder.append("Repetir Senha:", jpfRepeatPassword);

		JPanel botoes = new JPanel();

		botoes.add(jbtOk);
		botoes.add(jbtReset);
		botoes.add(jbtCancel);

		JPanel mensagem = new JPanel(new BorderLayout());
		mensagem.add(jlblStatus, BorderLayout.NORTH);
		mensagem.add(botoes, BorderLayout.CENTER);
		jlblStatus.setForeground(Color.RED);
		jlblStatus.setHorizontalAlignment(SwingConstants.CENTER);

		this.setLayout(new BorderLayout());
		this.add(builder.getPanel(), BorderLayout.CENTER);
		this.add(mensagem, BorderLayout.SOUTH);

		// Empacota os componentes.
		pack();

		setLocationRelativeTo(null); // centraliza na tela

		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				UserDialog.this.setVisible(false);
				UserDialog.this.dispose();
			}
		});

		// Restores each field to its initial value. The status is set to an empty string rather
		// than the initial space.
		jbtReset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jtfFirstName.setText("");
				jtfLastName.setText("");
				jtfUsername.setText("");
				jtfEMail.setText("");
				ocupacaoList.setSelectedIndex(0);
				masculino.setSelected(true);
				feminino.setSelected(false);
				jtfCidade.setText("");
				estadosList.setSelectedIndex(0);
				jpfNewPassword.setText("");
				jpfRepeatPassword.setText("");
				jlblStatus.setText("");
			}
		});

		// Reads all fields at click time, so values edited after a failed attempt are checked
		// again from the start.
		jbtOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String nome1 = jtfFirstName.getText();
				
				String nome2 = jtfLastName.getText();
				String login = jtfUsername.getText();
				String email = jtfEMail.getText();
				String obs = (String) ocupacaoList.getSelectedItem();
				String sexo = masculino.isSelected() ? "Masculino" : "Feminino";
				String cidade = jtfCidade.getText();
				String estado = (String) estadosList.getSelectedItem();
				String senha = jpfNewPassword.getText();
				String repete = jpfRepeatPassword.getText();
				
				// Writes the entered values, without the passwords, to standard output.
				System.out.println(nome1 + " " + nome2 + " " + login + " " + email + " " + obs + " " + sexo + " " + cidade + " " + estado);
				
				// The checks run in this order and return at the first failure, so only one
				// message shows at a time.
				if (nome1.isEmpty()) {
					jlblStatus.setText("O primeiro nome deve ser informado!");
					return;
				}
				if (nome2.isEmpty()) {
					jlblStatus.setText("O último nome deve ser informado!");
					return;
				}
				if (login.isEmpty()) {
					jlblStatus.setText("O nome de usuário(login) deve ser informado!");
					return;
				}
				if (email.isEmpty()) {
					jlblStatus.setText("O e-Mail deve ser informado!");
					return;
				}
				if (cidade.isEmpty()) {
					jlblStatus.setText("A cidade deve ser informada!");
					return;
				}
				// A state is required, so the placeholder from Combos.getSelecione() is refused.
				// For occupation the placeholder is accepted and sent as an empty string.
				if (Combos.getSelecione().equals(estado)) {
					jlblStatus.setText("O estado deve ser informado!");
					return;
				}				
				if (Combos.getSelecione().equals(obs)) {
					obs = "";
				}
				if (senha.isEmpty()) {
					jlblStatus.setText("A senha deve ser informada!");
					return;
				}
				if (repete.isEmpty()) {
					jlblStatus.setText("A senha deve ser informada duas vezes!");
					return;
				}
				// Both entries must match and be 7 to 10 characters long, inclusive. A 6-character
				// password fails; a 10-character one passes.
				if ((!senha.equals(repete)) || (senha.length() < 7 || senha.length()> 10)) {
					jlblStatus.setText("A senha informada não atende aos critérios!");
					return;
				}

				// Needs a non-null parent, which the no-argument constructor does not provide.
				// Whatever the facade reports, success or not, appears in the status line.
				parent.getFacade().criaUsuario(nome1, nome2, login, email, obs, sexo,
						cidade, estado, senha);
				jlblStatus.setText(parent.getFacade().getResposta());
			}
		});

		// Closes without sending anything. The window's close box runs the same hide-and-dispose
		// sequence.
		jbtCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UserDialog.this.setVisible(false);
				UserDialog.this.dispose();
			}
		});

	}
}
