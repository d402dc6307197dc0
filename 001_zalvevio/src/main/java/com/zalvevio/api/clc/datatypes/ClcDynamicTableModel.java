/*
 * Read-only Swing table model of string cells, held as column names plus a list of row lists. Rows
 * are appended or removed one at a time or cleared, and each change fires the matching table event
 * so views repaint. For serialization, writeReplace copies the rows into a CLCTableModelValue as a
 * two-dimensional string array, and restoreState rebuilds the rows from such a value through the
 * array constructor. The column count comes from columnNames, so that array must be set before the
 * count, addRow or writeReplace is used.
 */
package com.zalvevio.api.clc.datatypes;

import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.report.CLCTableModelValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

public class ClcDynamicTableModel extends RepaintableTableModel implements Replaceable, TableModel{

	private static final long serialVersionUID = 1L;
	
	private String[] columnNames;
	/**
	 * Each inner list is one row with one string per column; addRow enforces the column count, but
	 * the array constructor does not.
	 */
	private List<List<String>> rows = new ArrayList<List<String>>();

	// Messages are stored XOR-encoded and decoded once on class load
	private static final String[] STRINGS = { decode(""), decode("") };

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int[] key = {7, 39, 30, 116, 13};
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}

	public ClcDynamicTableModel() {}

	public ClcDynamicTableModel(String[] columnNames) {
		this.columnNames = columnNames;
	}

	/**
	 * Copies each array row into a new list sized to that row, so later edits to the model leave
	 * the passed array untouched; row lengths are not checked against the column names.
	 */
	public ClcDynamicTableModel(String[] columnNames, String[][] table) {
		this.columnNames = columnNames;
		for (int row = 0; row < table.length; row++) {
			List<String> columns = new ArrayList<String>(table[row].length);
			for (int column = 0; column < table[row].length; column++)
			{
				columns.add(table[row][column]);
			}
			rows.add(columns);
		}
	}
	
	/**
	 * Copies the outer list and each row list, while the cell strings themselves are shared.
	 */
	private List<List<String>> cloneTable (){
		List<List<String>> t = new ArrayList<List<String>>();
		for (int row = 0; row < rows.size(); row++)
		{
			t.add(new ArrayList<String>(rows.get(row)));
		}
		return t;
	}
	
	private String[][] tableToStringArray (){
		// Rows are sized by the column count: a stored row shorter than that throws
		// IndexOutOfBoundsException at get, and extra cells in a longer row are dropped.
		String[][] t = new String[getRowCount()][getColumnCount()];
		for (int row = 0; row < t.length; row++)
		{
			for (int column = 0; column < t[row].length; column++)
			{
				t[row][column] = rows.get(row).get(column);
			}
		}
		return t;
	}

	
	@Override
	public Object writeReplace() throws ObjectStreamException {
		CLCTableModelValue ctmv = new CLCTableModelValue();
		ctmv.columnNames = columnNames;
		ctmv.table = tableToStringArray();
		return ctmv;
	}
	
	public void restoreState(Object oState) throws ObjectStreamException {
		// Restore internal state
		CLCTableModelValue ctmv = (CLCTableModelValue)oState;
		// The array constructor copies ctmv.table into fresh lists and cloneTable copies them once
		// more; columnNames ends up as the value's own array, not a copy.
		ClcDynamicTableModel mtm = new ClcDynamicTableModel(ctmv.columnNames, ctmv.table);
		columnNames = mtm.getAllColumnNames();
		rows = mtm.cloneTable();
	}

	/** @return Number of rows */
	public int getRowCount() {
		return rows.size();
	}

	/** @return Number of columns */
	public int getColumnCount() {
		return columnNames.length;
	}


	/** @return the name of the given column */
	public String getColumnName(int column) {
		return columnNames[column];
	}

	/** @return all the names of the columns */
	public String[] getAllColumnNames() {
		return columnNames;
	}

	@Override
	/** JTable uses this method to determine the default renderer/editor for each cell. */
	public Class<?> getColumnClass( int column ) {
		return String.class;
	}

	/** Make cells non-editable */
	public boolean isCellEditable( int row, int column ) {
		return false;
	}

	@Override
	/** @return each cell individually */
	public Object getValueAt( int row, int column ) {
		return rows.get(row).get(column);
	}

	@Override
	public void setValueAt(Object value, int row, int column)
	{
		// Bypasses isCellEditable and fires no change event; a value that is not a String throws
		// ClassCastException.
		rows.get(row).set(column, (String)value);
	}

	/** Add a row to the end. */
	public void addRow( List<String> columns ) throws IllegalArgumentException {
		int numColumns = columns.size();
		// A row of the wrong width is rejected before insertion, so the model is unchanged on
		// failure.
		if (numColumns != getColumnCount())
			throw new IllegalArgumentException(STRINGS[0]);
		else
		{
			// The caller's list is stored as is, so later changes to that list show in the model.
			rows.add(columns);
			fireTableRowsInserted( rows.size()-1, rows.size()-1 );
		}
	}

	/** Remove a row */
	public void removeRow( int row ) throws IndexOutOfBoundsException {
		if ((row < 0) || (row >= rows.size()))
		{
			throw new IndexOutOfBoundsException(STRINGS[1] + row);
		}
		else
		{
			rows.remove(row);
			fireTableRowsDeleted(row, row);
		}
	}

	public void clear()
	{
		// The guard stops an empty model from firing a delete event for the range 0 to -1; with 3
		// rows, for example, the event covers rows 0 to 2.
		if (rows.size() > 0)
		{
			int size = rows.size();
			rows.clear();
			fireTableRowsDeleted( 0, size - 1 );
		}
	}

}
