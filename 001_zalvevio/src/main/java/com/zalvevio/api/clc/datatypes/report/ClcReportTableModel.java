/*
 * Presents a fixed grid of strings as a read-only Swing TableModel and serializes it through a
 * CLCTableModelValue that carries the same two arrays. Rows are read from table and headers from
 * columnNames. The two arrays are indexed separately, so columnNames must cover every column index
 * a caller asks for.
 */
package com.zalvevio.api.clc.datatypes.report;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.report.CLCTableModelValue;

import java.io.ObjectStreamException;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class ClcReportTableModel implements Replaceable, TableModel {

    private static final long serialVersionUID = 1L;
    String[] columnNames;
    String[][] table;
    
    /**
     * Leaves both arrays null, so the table accessors throw NullPointerException until
     * restoreState has filled them.
     */
    public ClcReportTableModel(){        
    }

    public ClcReportTableModel(String columnNames[], String table[][]){
        this.columnNames = columnNames;
        this.table = table;
    }
    

    @Override
    public Object writeReplace() throws ObjectStreamException {       
        // The value receives the same array references, not copies, so later changes to the arrays
        // show up in it.
        CLCTableModelValue value = new CLCTableModelValue();
        value.columnNames = columnNames;
        value.table = table;
        return value;
    }

    public void restoreState(Object value) throws ObjectStreamException {
        CLCTableModelValue tableValue = (CLCTableModelValue) value;
        this.table = tableValue.table;
        this.columnNames = tableValue.columnNames;
    }

    @Override
    public int getRowCount() {
        return table.length;
    }

    @Override
    public int getColumnCount() {
        int dim = table.length;
        if(AbstractReportElement.breakFlag ==0) {
        	// Normally the width is taken from row 0, so a 3x4 grid gives 4. An empty grid gives 0
        	// rather than indexing a missing row.
        	dim = dim>0? table[0].length : 0;
        }
        return dim;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return String.class;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return table[rowIndex][columnIndex];
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Ignore
    }

    /**
     * Listeners are not kept; because setValueAt does nothing, no change events are ever due.
     */
    @Override
    public void addTableModelListener(TableModelListener l) {
        // Ignore
        
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
        // Ignore
        
    }

}
