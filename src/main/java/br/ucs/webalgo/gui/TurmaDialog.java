/*
 * Shows one row per student, with validated and not-validated counters per algorithm category,
 * from a TurmaTableModel built from the student list and its flat counter list. The table sorts on
 * header clicks, and last-login dates are drawn with a day/month/year pattern. Exportar asks for a
 * target folder, has the model render all rows as text with the separator from
 * GerenciadorPreferencias, and writes that text to a .txt file named after the title plus a
 * timestamp. The size comes from the base size two levels up the parent chain, or from pack() when
 * there is no parent.
 */
package br.ucs.webalgo.gui;

import br.ucs.webalgo.business.GerenciadorPreferencias;
import br.ucs.webalgo.model.Usuario;
import br.ucs.webalgo.util.FileUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class TurmaDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JButton jbtOk = new JButton("Fechar");
	private final JButton jbtExportar = new JButton("Exportar");
	private final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	/**
	 * Uses hyphens and underscores where the display pattern has slashes and colons, since the
	 * result becomes part of export file names.
	 */
	private final SimpleDateFormat formatter2 = new SimpleDateFormat("_dd-MM-yyyy_HH-mm");
	private JTable tabela;
	private GerenciaDeAlunosDialog parent;
	
	public TurmaDialog(String titulo, ArrayList<Usuario> alunos, ArrayList<Integer> contadores) {
		this(titulo, null, true, alunos, contadores);
	}

	/**
	 * Copies the column names and every cell value into a new DefaultTableModel, one Vector per
	 * row. The cell objects themselves are shared with the source, not duplicated.
	 */
	public TableModel cloneTableModel(TableModel model) {
	      DefaultTableModel copy = new DefaultTableModel();
	      int colCount = model.getColumnCount(), rowCount = model.getRowCount();
	      String[] newIdentifiers = new String[colCount];
	      for (int i=0; i < colCount; i++) 
	         newIdentifiers[i] = model.getColumnName(i);
	      copy.setColumnIdentifiers(newIdentifiers);
	      for (int row=0; row < rowCount; row++) {
	         Vector<Object> newRow = new Vector<Object>(colCount);
	         for (int col=0; col < colCount; col++)
	            newRow.add(model.getValueAt(row, col));
	         copy.addRow(newRow);
	      }
	      return copy;
	   }
	
	public TurmaDialog(String titulo, GerenciaDeAlunosDialog parent, boolean modal, ArrayList<Usuario> alunos, ArrayList<Integer> contadores) {
		setTitle(titulo);
		this.parent = parent;
		JPanel fundo = new JPanel(new BorderLayout());
		JScrollPane scroll = new JScrollPane();
		TurmaTableModel modelo = new TurmaTableModel(alunos, contadores);
		tabela = new JTable(modelo);
		// Sorting changes only the view. The model's getColumnClass makes counter columns sort as
		// numbers and column 1 as dates, while the export still reads rows in model order.
		tabela.setAutoCreateRowSorter(true);
		// With auto-resize off, the widths set below are kept and the scroll pane shows a
		// horizontal bar. The total columns, 12 and 13, keep the default width.
		tabela.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tabela.getColumnModel().getColumn(0).setPreferredWidth(180);
		tabela.getColumnModel().getColumn(1).setPreferredWidth(180);
		tabela.getColumnModel().getColumn(2).setPreferredWidth(60);
		tabela.getColumnModel().getColumn(3).setPreferredWidth(60);
		tabela.getColumnModel().getColumn(4).setPreferredWidth(60);
		tabela.getColumnModel().getColumn(5).setPreferredWidth(60);
		tabela.getColumnModel().getColumn(6).setPreferredWidth(60);
		tabela.getColumnModel().getColumn(7).setPreferredWidth(60);
		tabela.getColumnModel().getColumn(8).setPreferredWidth(60);
		tabela.getColumnModel().getColumn(9).setPreferredWidth(60);
		tabela.getColumnModel().getColumn(10).setPreferredWidth(60);
		tabela.getColumnModel().getColumn(11).setPreferredWidth(60);
		// Formats Date cells with formatter and leaves other values to the default rendering. It
		// is installed only on the last-login column.
		TableCellRenderer tableCellRenderer = new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                if (value instanceof Date) {
                    value = formatter.format(value);
                }                
                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }
        };
		tabela.getColumnModel().getColumn(1).setCellRenderer(tableCellRenderer);

		scroll.setViewportView(tabela);
		fundo.add(scroll, BorderLayout.CENTER);
				
		JPanel botoes = new JPanel();
		
		botoes.add(jbtExportar);
		botoes.add(jbtOk);
		
		fundo.add(botoes, BorderLayout.SOUTH);
		
		getContentPane().add(fundo);
		if(this.parent != null){
			// Scales the grandparent's base size to 85% of its height and 90% of its width, so a
			// base of 1000 by 1200 gives 850 by 1080.
			int altura = (int) (this.parent.getParent().getAlturaBase() * 0.85);
			int largura = (int) (this.parent.getParent().getLarguraBase() * 0.9);
			this.setSize(largura, altura);
		} else {
			pack();
		}
		this.setLocationRelativeTo(null);

		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				TurmaDialog.this.dispose();
			}
		});

		jbtOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TurmaDialog.this.dispose();
			}
		});
		
		jbtExportar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The relative name resolves against the working directory, so cutting at the last
				// separator below leaves that directory as the chooser's starting folder.
				File arquivoASalvar = new File(TurmaDialog.this.getTitle() + formatter2.format(new Date()) + ".txt");
				
				String diretorio = arquivoASalvar.getAbsolutePath();
				diretorio = diretorio.substring(0, diretorio.lastIndexOf(File.separator));

				JFileChooser chooserArquivo = new JFileChooser(diretorio);

				chooserArquivo.setDialogTitle(jbtExportar.getText());

				FileNameExtensionFilter filter = new FileNameExtensionFilter("Arquivos texto", "txt");
				chooserArquivo.setFileFilter(filter);
				chooserArquivo.setSelectedFile(arquivoASalvar);

				int userSelection = chooserArquivo.showSaveDialog(TurmaDialog.this.getParent());
				if (userSelection != JFileChooser.APPROVE_OPTION) {
					return;
				}

				// Only the chosen folder is kept. The file name is rebuilt from the title and a
				// new timestamp, which can be a minute later than the one proposed.
				File diretorioSelecionado = chooserArquivo.getCurrentDirectory();
				
				String nome = diretorioSelecionado.getAbsolutePath() + File.separator
						+ TurmaDialog.this.getTitle() + formatter2.format(new Date()) + ".txt";
				
				File arquivo = new File(nome);
				
				TurmaTableModel model = (TurmaTableModel) tabela.getModel();
				// Exports every model row, including the computed totals, however the view is
				// sorted.
				String resultadoTurma = model.exportaResultados(GerenciadorPreferencias.getInstancia().getSeparadorResultados());
				// On failure the stack trace is printed and an error box names the target path.
				// The dialog stays open.
				try {
					FileUtils.string2File(resultadoTurma , arquivo);
				} catch (IOException e1) {
					e1.printStackTrace();
					JOptionPane.showMessageDialog(TurmaDialog.this, "Não foi possível exportar para " + nome + ": " + e1.getMessage(),
							"Exportação", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
	}
	
}
