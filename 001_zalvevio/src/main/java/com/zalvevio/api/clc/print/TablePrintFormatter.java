package com.zalvevio.api.clc.print;

import com.zalvevio.api.clc.datatypes.report.ClcReportTableModel;

import javax.swing.table.TableModel;

public class TablePrintFormatter {
	/**
	 * Split the table into several tables if too wide.
	 * @param model Original model.
	 * @param hasRowNames true if the first column displays row names.
	 * @param maxColumns Maximum number of columns for the new tables.
	 * @return Smaller tables.
	 */
	public static TableModel[] split(TableModel model, boolean hasRowNames, int maxColumns) {
		int rowNameColumns = hasRowNames ? 1 : 0;
		int numberOfTables = (int)Math.ceil(((double)model.getColumnCount()-rowNameColumns)/((double)maxColumns-rowNameColumns));
		boolean headGaps = false;
		// Set if at least one column has a non-empty name.
		for (int ix = 0; ix<model.getColumnCount(); ix++) {
			if (!model.getColumnName(ix).equals("")) {
				headGaps = true;
				break;
			}
		}
		TableModel[] subModels = new TableModel[numberOfTables];
		int startCol = rowNameColumns;
		for (int ix = 0; ix < subModels.length; ix++) {
			int endCol = startCol+maxColumns-rowNameColumns;
			subModels[ix] = getSubtable(model, rowNameColumns, startCol, endCol, headGaps);
			startCol = endCol;
		}

		return subModels;
	}

	/**
	 * Copies the key columns and the columns from firstCol up to lastCol into a new table.
	 * @param model Original model.
	 * @param numKeyColumns Number of leading columns repeated in every sub table (0 or 1).
	 * @param firstCol First column to copy.
	 * @param lastCol Column after the last one to copy.
	 * @param hasRowNames true if a column of the original table has a name; the names are copied either way.
	 * @return The sub table.
	 */
	private static TableModel getSubtable(TableModel model, int numKeyColumns, int firstCol, int lastCol, 
			boolean hasRowNames) {
		int lastTo = Math.min(lastCol, model.getColumnCount());
		int subCols = numKeyColumns+(lastTo-firstCol);
		String[] columnNames = new String[subCols];
		if (numKeyColumns==1)
			columnNames[0] = model.getColumnName(0);
		for (int ix = firstCol; ix < lastTo; ix++) {
			columnNames[ix-firstCol+numKeyColumns] = model.getColumnName(ix);
		}
		String[][] data = new String[model.getRowCount()][subCols];
		if (numKeyColumns==1)
			for (int ix = 0; ix < model.getRowCount(); ix++) {
				data[ix][0] = (String)model.getValueAt(ix, 0);
			}
		for (int ix = 0; ix < model.getRowCount(); ix++) {
			for (int jx = firstCol; jx < lastTo; jx++) {
				data[ix][jx-firstCol+numKeyColumns] = (String)model.getValueAt(ix, jx);
			}
		}
		return new ClcReportTableModel(columnNames, data);
	}
}
