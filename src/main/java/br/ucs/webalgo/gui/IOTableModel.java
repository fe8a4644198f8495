/*
 * Read-only table model with two columns, input and output, over a list of IO pairs filled from an
 * array.
 */
package br.ucs.webalgo.gui;

import br.ucs.webalgo.model.IO;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
public class IOTableModel extends AbstractTableModel {
    private List<IO> list = new ArrayList<IO>();
    private static final String[] nomes = new String[] { "Entrada", "Saída" };

    public IOTableModel() {
    }

    public IOTableModel(IO[] ios) {
        this.setIOs(ios);
    }

    /**
     * Appends to the existing rows instead of replacing them, so two calls show both arrays one
     * after the other.
     */
    public void setIOs(IO[] ios) {
        for (int i = 0; i < ios.length; i++) {
            if (ios != null) {
                list.add(ios[i]);
            }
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
        return 2;
    }

    /**
     * Column 0 gives the row's input and column 1 its output; any other column yields null.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        IO io = list.get(rowIndex);
        switch (columnIndex) {
        case 0:
            return io.getEnt();
        case 1:
            return io.getSai();
        }
        return null;
    }

}
