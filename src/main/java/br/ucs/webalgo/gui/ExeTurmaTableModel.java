package br.ucs.webalgo.gui;

import br.ucs.webalgo.model.Problemas;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class ExeTurmaTableModel extends DefaultTableModel{

	private List<String> list = new ArrayList<String>();
	public static final String[] nomes = { "Nome" };


	public ExeTurmaTableModel() {}

	public ExeTurmaTableModel(ArrayList<String> usuarios, Problemas pproblemas) {
		this();
		
		// Keeps the first field of each problem, in the order getProbs returns them.
		// Column 0 holds the users and each problem gets a column, as in ExeTurmaDialog.
		addColumn(nomes[0]);
		String[][] st = pproblemas.getProbs();
		for(int i = 0; i < st.length; i++){
			this.list.add(st[i][0]);
			addColumn(st[i][0]);
		}
		for (String usuario : usuarios) {
			addRow(new Object[] { usuario });
		}
	}

	/**
	 * JTable picks renderers and editors by these classes. Column 1 is treated as Date and every
	 * column from 2 on as Integer.
	 */
	public Class<?> getColumnClass(int c) {
		if (c == 0) {
			return String.class;
		}
		if (c == 1) {
			return Date.class;
		} else {
			return Integer.class;
		}
	}

}
