/*
 * Holds an editable two-column table of inputs and expected outputs as two parallel lists, where
 * row i pairs entradas[i] with saidas[i]. It starts empty or is filled from a CadProblema's ent
 * and sai arrays. Adding, removing and editing always touch both lists and fire a table event so
 * the view repaints. getEntradas and getSaidas turn each column back into one string through
 * StringUtils.converteParaEnvioComPipe.
 */
package br.ucs.webalgo.gui;

import br.ucs.webalgo.model.CadProblema;
import br.ucs.webalgo.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class EntradaSaidaTableModel extends AbstractTableModel{
    private static final String[] nomes = {"Entradas", "Saídas"};
    private List<String> entradas = new ArrayList<String>();
    private List<String> saidas = new ArrayList<String>();
    
    public EntradaSaidaTableModel() {
    }
    /**
     * The row count follows entradas alone, so getEnt and getSai are expected to return arrays of
     * equal length.
     */
    public EntradaSaidaTableModel(CadProblema cadProblema) {
        entradas.addAll(Arrays.asList(cadProblema.getEnt()));
        saidas.addAll(Arrays.asList(cadProblema.getSai()));
    }
    
    @Override
    public String getColumnName(int number) {
        return nomes[number];
    }

    @Override
    public int getRowCount() {
        return entradas.size();
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0: return entradas.get(rowIndex);
            case 1: return saidas.get(rowIndex);
            default: return null;
        }
    }

    @Override
    public Class<?> getColumnClass( int c ) {
        // The column type is read from row 0, so this needs at least one row to exist.
        return getValueAt( 0, c ).getClass();
    }

    public String getEntradas() {
        return StringUtils.converteParaEnvioComPipe(entradas);
    }
    
    public String getSaidas() {
        return StringUtils.converteParaEnvioComPipe(saidas);
    }

    public void addRow(String entrada, String saida) {
        entradas.add(entrada);
        saidas.add(saida);
        
        fireTableDataChanged();
    }
    
    public void removeRow(int row) {
        // A negative row, such as -1 when nothing is selected, leaves both lists unchanged.
        if (row >= 0) {
            entradas.remove(row);
            saidas.remove(row);
            
            fireTableDataChanged();        
        }
            
    }
    
    @Override
    public boolean isCellEditable(int row, int col) {
        return true;
    }
    
    @Override
    public void setValueAt(Object value, int row, int col) {
        // The value is cast to String. A column other than 0 or 1 changes nothing but still fires
        // an update.
        if (col == 0) {
            entradas.set(row, (String) value);
        }
        if (col == 1) {
            saidas.set(row, (String) value);
        }
        fireTableCellUpdated(row, col);
    }
}
