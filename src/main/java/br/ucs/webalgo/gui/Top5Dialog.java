/*
 * Shows a text ranking for one algorithm type. The combo box lists TipoAlgoritmoEnum.toArray(),
 * and each change of selection sends the chosen string to the parent's facade through
 * buscaMelhoresAlunos; the returned text replaces the text area. The constructor builds the
 * layout, sizes the window from the parent and makes both the close button and the close box
 * dispose the dialog.
 */
package br.ucs.webalgo.gui;

import br.ucs.webalgo.model.TipoAlgoritmoEnum;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Top5Dialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JButton jbtOk = new JButton("Fechar");
	private JComboBox<String> tipoAlgoritmoList;
	private JTextArea textArea;
	private Cliente parent;
	
	private static final String titulo = "Top 5 \"resolvedores\" de algoritmos do tipo ";

	public Top5Dialog() {
		this(null, true);
	}
	
	/**
	 * Needs a non-null parent, since the facade comes from it. Called by the combo listener and
	 * once at the end of the constructor.
	 */
	public void acaoPopulaTop5(){
		// Clearing first means that if the query throws, the previous type's ranking is not left
		// on screen.
		textArea.setText("");
		String tipoSelecionado = (String) tipoAlgoritmoList.getSelectedItem();
		String top5 = parent.getFacade().buscaMelhoresAlunos(tipoSelecionado);
		textArea.setText(top5);
	}

	public Top5Dialog(Cliente parent, boolean modal) {
		this.parent = parent;
		setTitle(titulo);
		
		JPanel combo = new JPanel(new FlowLayout());
		
		tipoAlgoritmoList = new JComboBox<String>(TipoAlgoritmoEnum.toArray());
		// The first item is selected before the listener is attached, so this does not start a
		// query while the dialog is still being built.
		tipoAlgoritmoList.setSelectedIndex(0);
		tipoAlgoritmoList.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				acaoPopulaTop5();
			}
		});
		combo.add(new JLabel("Tipo de Algoritmo:"));
		combo.add(tipoAlgoritmoList);
		
		JPanel fundo = new JPanel(new BorderLayout());
		
		JScrollPane scroll = new JScrollPane();
		textArea = new JTextArea();
		scroll.setViewportView(textArea);
		
		fundo.add(scroll, BorderLayout.CENTER);
		fundo.add(combo, BorderLayout.NORTH);
		
		JPanel botoes = new JPanel();
		
		botoes.add(jbtOk);
		
		fundo.add(botoes, BorderLayout.SOUTH);
		
		getContentPane().add(fundo);
		if(this.parent != null){
			// Takes 60% of the parent's base size, truncated. A base of 800 by 1000 gives 480 by
			// 600.
			int altura = (int) (this.parent.getAlturaBase() * 0.6);
			int largura = (int) (this.parent.getLarguraBase() * 0.6);
			this.setSize(largura, altura);
		} else {
			pack();
		}
		this.setLocationRelativeTo(null);

		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				Top5Dialog.this.dispose();
			}
		});

		jbtOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Top5Dialog.this.dispose();
			}
		});
		
		// The listener fires only when the selection changes, so the first ranking is loaded here;
		// without a parent there is no facade to ask.
		if (this.parent != null)
			acaoPopulaTop5();
	}
}
