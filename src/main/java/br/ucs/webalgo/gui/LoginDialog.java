/*
 * Collects a user name and password, prefilled from GerenciadorPreferencias, and logs in through
 * the parent's facade. A null getLogin after the call means failure: the facade's reply is shown
 * in red and the dialog stays open. On success it loads the user's data into the parent, fills its
 * cache, switches the login and logout controls, stores the user name in the preferences and hides
 * itself. Either way the parent's problem list is refreshed afterwards.
 */
package br.ucs.webalgo.gui;

import br.ucs.webalgo.business.GerenciadorPreferencias;
import br.ucs.webalgo.model.Usuario;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class LoginDialog extends JDialog implements ActionListener {
	private static final long serialVersionUID = 1L;
	private final JLabel jlblUsername = new JLabel("Usuário:");
	private final JLabel jlblPassword = new JLabel("Senha:");
	private final JTextField jtfUsername = new JTextField(15);
	private final JPasswordField jpfPassword = new JPasswordField();
	private final JButton jbtOk = new JButton("Login");
	private final JButton jbtCancel = new JButton("Cancela");
	private final JLabel jlblStatus = new JLabel(" ");

	private Cliente parent;

	public LoginDialog() {
		this(null, true);
	}

	/**
	 * Pressing Enter in the password field fires an action event from that field, so it logs in
	 * just like the Login button.
	 */
	@Override
    public void actionPerformed(ActionEvent e) {
		if (e.getSource() == jbtCancel)
			acaoCancelar();
		else if (e.getSource() == jbtOk || e.getSource()==jpfPassword)
			acaoLogin();
	}

	/**
	 * Cancela only hides the dialog, keeping its fields for the next time it is shown.
	 */
	private void acaoCancelar() {
		setVisible(false);
	}

    private void acaoLogin() {
        parent.getFacade().login(this.jtfUsername.getText(), this.jpfPassword.getText());
        if (parent.getFacade().getLogin() == null) { //login falhou
			jlblStatus.setText(parent.getFacade().getResposta());
			parent.setUsuario(null);
		} else { // login feito
			Usuario usuario = parent.getFacade().buscaInformacoesDoUsuario(parent.getFacade().getLogin());
			parent.setUsuario(usuario);
			parent.populaCache();
			setVisible(false);
			this.parent.desabilitaLogin();
			this.parent.habilitaLogout();
			GerenciadorPreferencias.getInstancia().setUsuario(jtfUsername.getText());
		}
		this.parent.populaListaProblemas();
	}

	public LoginDialog(Cliente parent, boolean modal) {
		jtfUsername.setText(GerenciadorPreferencias.getInstancia().getUsuario());
		jpfPassword.setText(GerenciadorPreferencias.getInstancia().getSenha());
		this.parent=parent;
		
		setTitle("Login");

		JPanel p3 = new JPanel(new GridLayout(2, 1));
		p3.add(jlblUsername);
		p3.add(jlblPassword);

		JPanel p4 = new JPanel(new GridLayout(2, 1));
		p4.add(jtfUsername);
		p4.add(jpfPassword);

		JPanel p1 = new JPanel();
		p1.add(p3);
		p1.add(p4);

		JPanel p2 = new JPanel();
		p2.add(jbtOk);
		p2.add(jbtCancel);

		JPanel p5 = new JPanel(new BorderLayout());
		p5.add(p2, BorderLayout.CENTER);
		p5.add(jlblStatus, BorderLayout.NORTH);
		jlblStatus.setForeground(Color.RED);
		jlblStatus.setHorizontalAlignment(JLabel.CENTER);

		setLayout(new BorderLayout()); // add components to the dialog
		add(p1, BorderLayout.CENTER);
		add(p5, BorderLayout.SOUTH);
		

		pack();
		setLocationRelativeTo(null);
		// The window's close button disposes the dialog, while Cancela and a successful login only
		// hide it.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
			}
		});

		jbtOk.addActionListener(this);
		jbtCancel.addActionListener(this);
		jpfPassword.addActionListener(this);
	}

}
