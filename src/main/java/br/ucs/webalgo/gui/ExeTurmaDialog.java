/*
 * Shows which problems of one algorithm type each student in a class has solved. On creation, and
 * again on every change of the type combo box, atualizaTabelas fetches that type's problems
 * through the Cliente's facade. It then builds a new read-only table with one column per problem
 * and one row per user, and marks cells from each user's solved list. "V" (green) marks a code
 * equal to the column name, and "G" (cyan) marks the same code in parentheses. Double-clicking a
 * marked cell opens a SolucaoDialog for that user and problem. The Cliente is reached through the
 * parent GerenciaDeAlunosDialog.
 */
package br.ucs.webalgo.gui;

import br.ucs.webalgo.model.Problemas;
import br.ucs.webalgo.model.TipoAlgoritmoEnum;
import br.ucs.webalgo.model.Usuario;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class ExeTurmaDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private final JButton jbtOk = new JButton("Fechar");
	/**
	 * Used only for Date cell values in column 1.
	 */
	private final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	private JTable tabela;
	private JComboBox<String> tipoAlgoritmoList;
	/**
	 * Table rows are added in this list's order, so a row index doubles as an index here when a
	 * clicked row is mapped to a login.
	 */
	private List<Usuario> usuarios;
	/**
	 * Kept between calls. When the facade reports no login, the value from the previous call is
	 * reused.
	 */
	private Problemas pproblemas;
	private List<String> problemas;
	private Cliente grandpa;
	private String tipoSelecionado = null;
	private GerenciaDeAlunosDialog parent;
	private JScrollPane scroll;
	private JPanel fundo;

	/**
	 * Atualiza a lista de alunos da turma e problemas resolvidos de acordo com
	 * o tipo de algoritmo selecionado
	 */
	public void atualizaTabelas() {

		tipoSelecionado = (String) tipoAlgoritmoList.getSelectedItem();
		// Only the first character of the selected type is compared. With tipo 'X', a solved entry
		// "X3" marks column "X3" with V, and "(X3)" marks it with G.
		char tipo = tipoSelecionado.charAt(0);

		if(grandpa.getFacade().isLogado())
		  pproblemas = grandpa.getFacade().buscaProblemasChave(tipoSelecionado);

		// Cells are read-only, so a double-click only selects the cell and triggers the listener
		// instead of opening an editor.
		DefaultTableModel modelo = new DefaultTableModel() {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};

		tabela = new JTable(modelo) {
			// Renderer components are reused across cells, so the background is reset to the
			// table's colour before any highlight; otherwise a colour would carry over to unmarked
			// cells.
			public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
				Component c = super.prepareRenderer(renderer, row, column);
				String situacao = (String) getModel().getValueAt(row, column);
				c.setBackground(getBackground());

				if ("G".equals(situacao)) {
					c.setBackground(Color.CYAN);
				}
				if ("V".equals(situacao)) {
					c.setBackground(Color.GREEN);
				}
				return c;
			}
		};

		/** Montando lista de cabeçalhos */
		String[][] st = pproblemas.getProbs();
		modelo.addColumn("Usuário");
		for (int i = 0; i < st.length; i++) {
			// Each header is the first field of a problem row. These names are the strings that
			// solved-problem codes are compared against.
			modelo.addColumn(st[i][0]);
		}

		/** Montando lista de usuários */
		for (int i = 0; i < usuarios.size(); i++) {
			String nomeAluno = usuarios.get(i).getNome();
			String loginAluno = usuarios.get(i).getLogin();
			// The row is appended before marking, so getRowCount() - 1 below always points at this
			// user.
			modelo.addRow(new Object[] { nomeAluno });

			/** Preenchendo tabela com lista de problemas já resolvidos */
			problemas = grandpa.getFacade().buscaProblemasAluno(loginAluno);

			/** Varrendo lista de problemas já resolvidos */
			for (int j = 0; j < problemas.size(); j++) {

				String prob = problemas.get(j);

				// Varrendo problemas do aluno para localizar (validados) de
				// acordo com o tipo selecionado ou (avaliados)
				if (prob.charAt(0) == tipo) {
					// k starts at 1 to skip the "Usuário" column.
					for (int k = 1; k < modelo.getColumnCount(); k++) {
						String cabec = modelo.getColumnName(k);
						if (prob.equals(cabec)) {
							modelo.setValueAt("V", modelo.getRowCount() - 1, k);
						}
					}
				}
				if (prob.charAt(0) == '(' && prob.charAt(1) == tipo) {
					for (int k = 1; k < modelo.getColumnCount(); k++) {
						String cabec = modelo.getColumnName(k);
						if (prob.equals("(" + cabec + ")")) {
							modelo.setValueAt("G", modelo.getRowCount() - 1, k);
						}
					}
				}
			}

			/**
			 * Setando largura inicial da coluna de "Usuário", assim as outras
			 * assumem a largura padrão
			 */
			tabela.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			// With auto-resize off, only the name column gets 180 px and the problem columns keep
			// the default width.
			tabela.getColumnModel().getColumn(0).setPreferredWidth(180);

			TableCellRenderer tableCellRenderer = new DefaultTableCellRenderer() {

				@Override
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
						boolean hasFocus, int row, int column) {

					// Date values are shown as dd/MM/yyyy HH:mm:ss, and other values pass through
					// unchanged.
					if (value instanceof Date) {
						value = formatter.format(value);
					}
					return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				}
			};
			// Without problems of the chosen type the table has only the user column.
			if (tabela.getColumnCount() > 1)
				tabela.getColumnModel().getColumn(1).setCellRenderer(tableCellRenderer);

			// Setting the viewport replaces any table built by an earlier call.
			scroll.setViewportView(tabela);
		}

		// Attached to the newly built table, so each rebuild gets its own listener.
		tabela.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent mouseEvent) {
				JTable table = (JTable) mouseEvent.getSource();
				Point point = mouseEvent.getPoint();
				int linha = table.rowAtPoint(point);
				int coluna = table.columnAtPoint(point);
				String situacao = (String) tabela.getModel().getValueAt(linha, coluna);
				// Only a double-click on a cell marked G or V opens a solution. Clicks on names or
				// empty cells are ignored.
				if (("G".equals(situacao) || "V".equals(situacao)) && mouseEvent.getClickCount() == 2) {
					String problema = tabela.getModel().getColumnName(coluna);
					String usuario = usuarios.get(linha).getLogin();
					SolucaoDialog sd = new SolucaoDialog(grandpa, usuario, problema);
					sd.setVisible(true);
				}
			}

		});
	}

	public ExeTurmaDialog(GerenciaDeAlunosDialog parent, boolean modal, List<Usuario> usuarios) {
		setTitle("Problemas resolvidos por aluno");
		this.parent = parent;
		this.usuarios = usuarios;
		// The Cliente reached through the parent supplies the facade, the base sizes and the owner
		// passed to SolucaoDialog.
		grandpa = parent.getParent();

		fundo = new JPanel(new BorderLayout());

		JPanel botoes = new JPanel();
		tipoAlgoritmoList = new JComboBox<String>(TipoAlgoritmoEnum.toArray());
		// The index is set before the listener is added, so this selection does not trigger
		// atualizaTabelas.
		tipoAlgoritmoList.setSelectedIndex(0);
		tipoAlgoritmoList.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				atualizaTabelas();
			}
		});
		// scroll must exist before the first atualizaTabelas, which puts the table into it.
		scroll = new JScrollPane();
		atualizaTabelas();
		fundo.add(scroll, BorderLayout.CENTER);

		botoes.add(new JLabel("Tipo de Algoritmo:"));
		botoes.add(tipoAlgoritmoList);
		botoes.add(tipoAlgoritmoList);
		botoes.add(this.jbtOk);

		fundo.add(botoes, BorderLayout.SOUTH);

		getContentPane().add(fundo);

		if (this.parent != null) {
			// The dialog takes 85% of the base height and 90% of the base width; for example, a
			// base of 1000 by 800 gives 900 by 680.
			int altura = (int) (this.parent.getParent().getAlturaBase() * 0.85);
			int largura = (int) (this.parent.getParent().getLarguraBase() * 0.9);
			setSize(largura, altura);
		} else {
			pack();
		}
		setLocationRelativeTo(null);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				ExeTurmaDialog.this.dispose();
			}
		});

		jbtOk.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ExeTurmaDialog.this.dispose();
			}
		});
	}
}
