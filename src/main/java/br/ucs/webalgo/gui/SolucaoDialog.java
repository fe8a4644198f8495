/*
 * Modal viewer of one student's solutions to one problem. The list on the left comes from
 * buscaSolucoes, and choosing an entry loads that solution's saved versions through
 * buscaDadosSolucoes. The list listener and the Anterior and Próxima buttons share the state in
 * versoes and indice. mostraVersao draws the version at indice into the read-only editor and the
 * date-and-cost label.
 */
package br.ucs.webalgo.gui;

import br.ucs.webalgo.model.Solucao;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.fife.ui.rsyntaxtextarea.AbstractTokenMakerFactory;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.TokenMakerFactory;
import org.fife.ui.rtextarea.RTextScrollPane;

// soluções de um aluno para um problema e as versões gravadas de cada uma
public class SolucaoDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private final static SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

	private final JButton jbtOk = new JButton("Fechar");
	private final JLabel lQuando = new JLabel();
	private final RSyntaxTextArea taSolucao = new RSyntaxTextArea();
	private List<Solucao> versoes = new ArrayList<Solucao>();
	private int indice = 0;

	public SolucaoDialog(final Cliente parent, final String login, final String problema) {
		super(parent, "Soluções de " + login + " para " + problema, true);
		AbstractTokenMakerFactory atmf = (AbstractTokenMakerFactory) TokenMakerFactory.getDefaultInstance();
		// The mapping must be registered before setSyntaxEditingStyle, which looks the style name
		// up in the default factory.
		atmf.putMapping("text/algoritmos", "br.ucs.webalgo.rsyntaxarea.AlgoritmoTokenMaker");
		taSolucao.setSyntaxEditingStyle("text/algoritmos");
		taSolucao.setEditable(false);

		final JList<Object> solucoes = new JList<Object>(parent.getFacade().buscaSolucoes(login, problema).toArray());
		solucoes.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				String codSolucao = (String) solucoes.getSelectedValue();
				// Skips events fired while the selection is still changing, and skips a cleared
				// selection, so each choice loads once.
				if (e.getValueIsAdjusting() || codSolucao == null) {
					return;
				}
				// "(S002)" é uma solução gravada e não validada
				if (codSolucao.startsWith("(")) {
					// Keeps the text between the parentheses: "(S002)" becomes "S002".
					codSolucao = codSolucao.substring(1, codSolucao.indexOf(")"));
				}
				versoes = parent.getFacade().buscaDadosSolucoes(login, problema, codSolucao);
				// A newly chosen solution always starts at its first version.
				indice = 0;
				mostraVersao();
			}
		});
		JScrollPane scrollSolucoes = new JScrollPane(solucoes);
		scrollSolucoes.setBorder(parent.criaBorda("Soluções"));

		JButton bAnterior = new JButton("Anterior");
		bAnterior.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (indice > 0) {
					indice--;
				}
				mostraVersao();
			}
		});
		JButton bProxima = new JButton("Próxima");
		bProxima.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Stops at the last version; with no versions, size - 1 is -1, so indice stays 0
				// and mostraVersao clears the view.
				if (indice < versoes.size() - 1) {
					indice++;
				}
				mostraVersao();
			}
		});
		JPanel pBotoes = new JPanel();
		pBotoes.add(bAnterior);
		pBotoes.add(lQuando);
		pBotoes.add(bProxima);
		pBotoes.add(jbtOk);

		JPanel fundo = new JPanel(new BorderLayout());
		fundo.add(scrollSolucoes, BorderLayout.WEST);
		fundo.add(new RTextScrollPane(taSolucao), BorderLayout.CENTER);
		fundo.add(pBotoes, BorderLayout.SOUTH);
		getContentPane().add(fundo);
		// The dialog is 70% of the main window's base size on each side.
		setSize((int) (parent.getLarguraBase() * 0.7), (int) (parent.getAlturaBase() * 0.7));
		setLocationRelativeTo(null);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		jbtOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
	}

	private void mostraVersao() {
		if (versoes.isEmpty()) {
			taSolucao.setText("");
			lQuando.setText("");
		} else {
			Solucao sol = versoes.get(indice);
			taSolucao.setText(sol.getAlgo());
			// Puts the caret back at the start so the view shows the top of the code.
			taSolucao.setCaretPosition(0);
			// The date is formatted as dd/MM/yyyy HH:mm:ss and followed by the cost on the same
			// label.
			lQuando.setText(formatter.format(sol.getData()) + "  custo: " + sol.getCusto());
		}
	}
}
