/*
 * Splits the table of one scroll pane in two. A second table shares the model and the selection,
 * takes the first columns and sits in the row header, so those columns scroll vertically with the
 * rest but not sideways.
 */
package br.ucs.webalgo.gui;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableColumnModel;

/**
 * Mantém as primeiras colunas da tabela do painel de rolagem fixas no cabeçalho de linhas,
 * enquanto as demais rolam na horizontal.
 */
public class FixedColumnTable {

	public FixedColumnTable(int colunas, JScrollPane scroll) {
		JTable principal = (JTable) scroll.getViewport().getView();
		// Neither table may rebuild its columns from the model, or a model change would undo the
		// split.
		principal.setAutoCreateColumnsFromModel(false);
		JTable fixa = new JTable();
		fixa.setAutoCreateColumnsFromModel(false);
		fixa.setModel(principal.getModel());
		fixa.setSelectionModel(principal.getSelectionModel());
		fixa.setFocusable(false);
		TableColumnModel colunasPrincipal = principal.getColumnModel();
		for (int i = 0; i < colunas && colunasPrincipal.getColumnCount() > 0; i++) {
			// This is always column 0, because each removal shifts the rest left: with 2 and
			// columns A, B, C, the fixed table gets A and B.
			fixa.getColumnModel().addColumn(colunasPrincipal.getColumn(0));
			colunasPrincipal.removeColumn(colunasPrincipal.getColumn(0));
		}
		fixa.setPreferredScrollableViewportSize(fixa.getPreferredSize());
		JViewport cabecalho = new JViewport();
		cabecalho.setView(fixa);
		cabecalho.setPreferredSize(fixa.getPreferredSize());
		scroll.setRowHeader(cabecalho);
		scroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, fixa.getTableHeader());
	}
}
