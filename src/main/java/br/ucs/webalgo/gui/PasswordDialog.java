/*
 * Form for changing a password. The user name starts as the session login, or the stored
 * preference when there is none. Alterar checks the fields locally before handing them to the
 * facade. Each failed check writes its message to the red status label and stops there. After the
 * facade call, the label shows the facade's reply and the dialog stays open for another try.
 */
package br.ucs.webalgo.gui;

import br.ucs.webalgo.business.GerenciadorPreferencias;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

// troca de senha: a nova senha segue os critérios do cadastro de usuário
public class PasswordDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JTextField jtfUsername = new JTextField(15);
	private final JPasswordField jpfOldPassword = new JPasswordField();
	private final JPasswordField jpfNewPassword = new JPasswordField();
	private final JPasswordField jpfRepeatPassword = new JPasswordField();
	private final JButton jbtOk = new JButton("Alterar");
	private final JButton jbtCancel = new JButton("Cancela");
	private final JLabel jlblStatus = new JLabel(" ");

	public PasswordDialog(final Cliente parent, boolean modal) {
		super(parent, "Alterar Senha", modal);
		String login = parent.getFacade().getLogin();
		jtfUsername.setText(login != null ? login : GerenciadorPreferencias.getInstancia().getUsuario());

		JPanel campos = new JPanel(new GridLayout(0, 2, 5, 5));
		campos.add(new JLabel("Usuário:"));
		campos.add(jtfUsername);
		campos.add(new JLabel("Senha atual:"));
		campos.add(jpfOldPassword);
		campos.add(new JLabel("Nova senha (entre 7 e 10):"));
		campos.add(jpfNewPassword);
		campos.add(new JLabel("Repetir nova senha:"));
		campos.add(jpfRepeatPassword);

		JPanel botoes = new JPanel();
		botoes.add(jbtOk);
		botoes.add(jbtCancel);

		JPanel mensagem = new JPanel(new BorderLayout());
		mensagem.add(jlblStatus, BorderLayout.NORTH);
		mensagem.add(botoes, BorderLayout.CENTER);
		jlblStatus.setForeground(Color.RED);
		jlblStatus.setHorizontalAlignment(JLabel.CENTER);

		getContentPane().add(campos, BorderLayout.CENTER);
		getContentPane().add(mensagem, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		jbtOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String usuario = jtfUsername.getText();
				// getPassword gives a char array, which is turned into a String for the emptiness
				// and equality checks.
				String velha = new String(jpfOldPassword.getPassword());
				String nova = new String(jpfNewPassword.getPassword());
				String repete = new String(jpfRepeatPassword.getPassword());
				if (usuario.isEmpty()) {
					jlblStatus.setText("O nome de usuário(login) deve ser informado!");
					return;
				}
				// The old and new passwords share one message; the repeat is checked only after
				// both are filled.
				if (velha.isEmpty() || nova.isEmpty()) {
					jlblStatus.setText("A senha deve ser informada!");
					return;
				}
				if (repete.isEmpty()) {
					jlblStatus.setText("A senha deve ser informada duas vezes!");
					return;
				}
				// Both rules share one message: with nova "abcdefg" and repete "abcdefh", or with
				// a nova of 6 or 11 characters, the same text appears.
				if ((!nova.equals(repete)) || (nova.length() < 7 || nova.length() > 10)) {
					jlblStatus.setText("A senha informada não atende aos critérios!");
					return;
				}
				// The repeat is passed on as well, and the label is set from getResposta only
				// after this call returns.
				parent.getFacade().alteraSenha(usuario, velha, nova, repete);
				jlblStatus.setText(parent.getFacade().getResposta());
			}
		});
		jbtCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
	}
}
