/*
 * Table model of one editable column over its own list of words. Edits and additions are written
 * to that list and announced to the table through events.
 */
package br.ucs.webalgo.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Palavras-chave de um problema, uma por linha, editáveis.
 */
public class PalavraChaveTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
	private List<String> palavras = new ArrayList<String>();

	public PalavraChaveTableModel(List<String> palavras) {
		// Copies the entries, so later changes to the given list or array do not reach the model.
		this.palavras.addAll(palavras);
	}

	public PalavraChaveTableModel(String[] palavras) {
		this(Arrays.asList(palavras));
	}

	public List<String> getPalavras() {
		// Returns the live list; changes made through it send no table events.
		return palavras;
	}

	@Override
	public String getColumnName(int column) {
		return "Palavras-chave";
	}

	@Override
	public int getRowCount() {
		return palavras.size();
	}

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public Object getValueAt(int row, int column) {
		return palavras.get(row);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return true;
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		palavras.set(row, (String) value);
		fireTableCellUpdated(row, column);
	}

	public void addRow(String palavra) {
		palavras.add(palavra);
		fireTableDataChanged();
	}

	// -1 (nenhuma linha selecionada) não remove nada
	public void removeRow(int row) {
		if (row >= 0) {
			// A row at or past the end makes the list throw IndexOutOfBoundsException.
			palavras.remove(row);
			fireTableDataChanged();
		}
	}
}
