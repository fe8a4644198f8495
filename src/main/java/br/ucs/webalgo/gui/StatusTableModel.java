/*
 * Read-only table model over the given list of problem situations, which is kept as passed, not
 * copied.
 */
package br.ucs.webalgo.gui;

import br.ucs.webalgo.model.SituacaoProblema;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Uma linha por problema: código, se há solução gravada e se ela foi validada.
 */
public class StatusTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
	private static final String[] nomes = { "Problema", "Gravado", "Validado" };
	private List<SituacaoProblema> situacoes;

	public StatusTableModel(List<SituacaoProblema> situacoes) {
		this.situacoes = situacoes;
	}

	@Override
	public String getColumnName(int column) {
		// Column names and the column count both come from nomes, so they stay in step.
		return nomes[column];
	}

	@Override
	public int getRowCount() {
		return situacoes.size();
	}

	@Override
	public int getColumnCount() {
		return nomes.length;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// Boolean columns let JTable draw the Gravado and Validado values as check boxes.
		return column == 0 ? String.class : Boolean.class;
	}

	@Override
	public Object getValueAt(int row, int column) {
		SituacaoProblema situacao = situacoes.get(row);
		switch (column) {
		case 0:
			return situacao.getCodProblema();
		case 1:
			return situacao.getGravado();
		// Any column past 1 returns validado; with getColumnCount at 3, the table asks only for
		// columns 0 to 2.
		default:
			return situacao.getValidado();
		}
	}
}
