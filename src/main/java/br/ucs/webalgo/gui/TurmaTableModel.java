/*
 * Table model with fourteen columns: the name, the last login, a validated and a not-validated
 * count for each of five algorithm categories, and two totals computed on each read. Rows are
 * Resultado objects built once in the constructor. exportaResultados renders the header and every
 * row as separator-delimited text.
 */
package br.ucs.webalgo.gui;

import br.ucs.webalgo.model.Usuario;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TurmaTableModel extends AbstractTableModel {
	
	private List<Resultado> list = new ArrayList<Resultado>();
	
	private static final String[] nomes = {"Nome", "Último Login", "Seq. Val.", "Seq. N.Val.", "Cond. Val.", "Cond. N.Val.", "Iter. Val.", "Iter. N.Val.", "Vet. Val.", "Vet. N.Val.", "Mat. Val.", "Mat. N.Val.", "Tot. Val.", "Tot. N.Val."};

	public TurmaTableModel() {
	}
	
	/**
	 * contadores is flat, with ten values per student in column order and each pair's validated
	 * count first. Student i reads indices 10i to 10i+9, so the second student uses 10 to 19. The
	 * list must hold at least ten values per student, or ArrayList.get throws.
	 */
	public TurmaTableModel(ArrayList<Usuario> alunos, ArrayList<Integer> contadores) {
		this();
		int c = 0;
		for (int i = 0; i < alunos.size(); i++) {
			Resultado res = new Resultado();
			res.sequencialValidado = contadores.get(c++); 
			res.sequencial = contadores.get(c++);  
			res.condicionalValidado = contadores.get(c++);
			res.condicional = contadores.get(c++); 
			res.iterativoValidado = contadores.get(c++); 
			res.iterativo = contadores.get(c++);  
			res.vetoresValidado = contadores.get(c++);
			res.vetores = contadores.get(c++);  
			res.matrizesValidado = contadores.get(c++);
			res.matrizes = contadores.get(c++);
			res.nome = alunos.get(i).getNome(); 
			res.ultimoLogin =  alunos.get(i).getDataUltimoAcesso();
			list.add(res);
		}
	}
	
	@Override
	public String getColumnName(int number) {
		return nomes[number];
	}

	@Override
	public int getRowCount() {
		return list.size();
	}

	@Override
	public int getColumnCount() {
		return nomes.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Resultado res = this.list.get(rowIndex);
		switch(columnIndex) {
			case 0:
				return res.nome;
			case 1:
				return res.ultimoLogin;
			case 2:
				return res.sequencialValidado ;	
			case 3:
				return res.sequencial;	
			case 4:
				return res.condicionalValidado;
			case 5:
				return res.condicional;	
			case 6:
				return res.iterativoValidado ;	
			case 7:
				return res.iterativo;	
			case 8:
				return res.vetoresValidado;
			case 9:
				return res.vetores;
			case 10:
				return res.matrizesValidado;
			case 11:
				return res.matrizes;
			case 12:
				// Null counters count as zero. Validated counts of 2, 1, null, 3 and 0 total 6.
				return (res.matrizesValidado != null ? res.matrizesValidado : 0) + 
						(res.vetoresValidado != null ? res.vetoresValidado : 0) +
						(res.iterativoValidado != null ? res.iterativoValidado : 0) +
						(res.sequencialValidado != null ? res.sequencialValidado : 0) + 
						(res.condicionalValidado != null ? res.condicionalValidado : 0);
			case 13:
				return (res.matrizes != null ? res.matrizes : 0) + 
						(res.vetores != null ? res.vetores : 0) +
						(res.iterativo != null ? res.iterativo : 0) +
						(res.sequencial != null ? res.sequencial : 0) + 
						(res.condicional != null ? res.condicional : 0);
			default:
				return null;
		}
	}

	
	@Override
	public Class getColumnClass(int c) {
		if (c == 0)
			return String.class;
		else if (c == 1)
			return Date.class;
		else
			return Integer.class;
	}
	
	/**
	 * One table row. Its counters are Integer and may be null when the input list holds nulls.
	 */
	class Resultado {
		
		String nome;
		Date ultimoLogin;
		Integer sequencial;
		Integer sequencialValidado;
		Integer condicional;
		Integer condicionalValidado;
		Integer iterativo;
		Integer iterativoValidado;
		Integer vetores;
		Integer vetoresValidado;
		Integer matrizes;
		Integer matrizesValidado;
	}
	
	/**
	 * Cells go through StringBuilder.append(Object), so a null cell becomes the text null and
	 * dates use Date.toString rather than the table's pattern. Separators go only between columns,
	 * and each line ends with a newline.
	 */
	public String exportaResultados(String separador) {
		StringBuilder sb = new StringBuilder();
		for(int i = 0 ; i < nomes.length; i++) {
			sb.append(nomes[i]);
			if (i < nomes.length - 1) {
				sb.append(separador);
			}
		}
		sb.append("\n");
		for(int i = 0 ; i < list.size(); i++) {
			for (int j=0; j < this.getColumnCount(); j++) {
				sb.append(getValueAt(i, j));	
				if (j < this.getColumnCount() - 1) {
					sb.append(separador);
				}
			}
			sb.append("\n");
		}
		return sb.toString();
	}
	
}
