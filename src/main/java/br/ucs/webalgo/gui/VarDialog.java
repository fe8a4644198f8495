package br.ucs.webalgo.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

// classe para construir janela de visualizacao de variaveis
public class VarDialog extends JDialog {

	// constante
	private static final long serialVersionUID = 1L;

	// componentes graficos
	private final JButton jbtOk = new JButton("Fechar");

	// dados comuns
	private Cliente parent;

	// construtor simplificado
	public VarDialog() {
		this(null, true);
	}

	// metodo para duplicar tabela
	public TableModel cloneTableModel(TableModel model) {
		// Builds a separate DefaultTableModel with the same column names and cell values, so
		// sorting or editing in this dialog never touches the source model. Cell objects are
		// shared by reference, not deep-copied.
		DefaultTableModel copy = new DefaultTableModel();
		// cria os cabecalhos
		int colCount = model.getColumnCount();
		int rowCount = model.getRowCount();
		String[] newIdentifiers = new String[colCount];
		for (int i = 0; i < colCount; i++) {
			newIdentifiers[i] = model.getColumnName(i);
		}
		copy.setColumnIdentifiers(newIdentifiers);
		// adiciona os dados a tabela
		for (int row = 0; row < rowCount; row++) {
			Vector<Object> newRow = new Vector<Object>(colCount);
			for (int col = 0; col < colCount; col++) {
				newRow.add(model.getValueAt(row, col));
			}
			copy.addRow(newRow);
		}
		// retorna
		return copy;
	}

	// construtor completo
	public VarDialog(Cliente parent, boolean modal) {
		// salva referencia da janela pai
		this.parent = parent;
		// configura a janela atual
		setTitle("Visualização de variáveis");
		// cria componentes
		JPanel fundo = new JPanel(new BorderLayout());
		JScrollPane scroll = new JScrollPane();
		// The table shows a snapshot taken here, so later changes to the parent's model appear
		// only in a newly opened dialog.
		JTable table = new JTable(this.parent == null ? new DefaultTableModel() : cloneTableModel(this.parent.getTableModel()));
		// Automatic resizing is off so columns keep their widths and the scroll pane shows a
		// horizontal bar, which keeping the first column fixed depends on.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// An empty model has no column 0, so the width is set only when a column exists.
		if (table.getColumnCount() > 0) {
			table.getColumnModel().getColumn(0).setPreferredWidth(200);
		}
		scroll.setViewportView(table);
		fundo.add(scroll, BorderLayout.CENTER);
		// fixa a primeira coluna da tabela durante a rolagem horizontal
		new FixedColumnTable(1, scroll);
		// cria estrutua para botoes
		JPanel botoes = new JPanel();
		// adiciona botoes
		botoes.add(jbtOk);
		// adiciona painel de botoes ao fundo
		fundo.add(botoes, BorderLayout.SOUTH);
		// adiciona fundo a janela
		getContentPane().add(fundo);
		// configura altura e largura
		if (this.parent == null) {
			pack();
		} else {
			int altura = (int) (this.parent.getAlturaBase() * 0.85);
			// Both sides are 85% of the parent's base size, truncated to int; a 1000 by 700 base
			// gives 850 by 595.
			int largura = (int) (this.parent.getLarguraBase() * 0.85);
			setSize(largura, altura);
		}
		// centraliza a janela na tela
		setLocationRelativeTo(null);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// adiciona um ouvinte para saber quando a janela for fechada
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
		// monitora o clique no botao de fechar
		jbtOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// fecha dialog
				dispose();
			}
		});
	}
}
