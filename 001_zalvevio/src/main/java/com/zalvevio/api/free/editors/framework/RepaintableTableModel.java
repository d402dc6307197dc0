package com.zalvevio.api.free.editors.framework;

import com.zalvevio.api.free.actions.framework.ActionGroup;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * The table model of the tables of the workbench. Besides the cells it tells
 * the table how to show them (header text, default columns, column sizes,
 * row heights, colors, tool tips) and is told what the user does with them
 * (selection, clicks, context menu). The defaults here show every column in
 * the default style and ignore the user's actions.
 */
public abstract class RepaintableTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 4473312264102432791L;

	/**
	 * @return the text shown above the table, or the empty string for none
	 */
	public String getHeaderText() {
		return "";
	}

	/**
	 * @return for each column whether it is shown by default; all are shown
	 */
	public boolean[] getDefaultColumns() {
		// The length follows getColumnCount() at the time of the call, and a new array is built on
		// each call, so callers may change it without affecting later calls.
		boolean[] columns = new boolean[getColumnCount()];
		Arrays.fill(columns, true);
		return columns;
	}

	/**
	 * @return the preferred widths of the columns in pixels, or {@code null}
	 *         to leave the widths to the table
	 */
	public int[] getColumnSizes() {
		return null;
	}

	/**
	 * @return how the table sets the heights of its rows; all rows get the
	 *         default height
	 */
	public RowHeightMode getRowHeightMode() {
		// Every row gets the same default height unless a subclass returns another mode.
		return RowHeightMode.getFixedDefaultMode();
	}

	/**
	 * @return the selection mode of the table, one of the modes of
	 *         {@link ListSelectionModel}; multiple intervals by default
	 */
	public int getTableSelectionMode() {
		return ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
	}

	/**
	 * @return the tool tip of the header of the column; its name by default
	 */
	public String getToolTip(int column) {
		return getColumnName(column);
	}

	/**
	 * @return the description (tool tip) of a cell; its text by default
	 */
	public String getDescription(int row, int column) {
		Object value = getValueAt(row, column);
		// A null cell gives a null description rather than the text "null"; any other value gives
		// its toString().
		return value == null ? null : value.toString();
	}

	/**
	 * @return the background color of a cell, or {@code null} for the
	 *         background of the table
	 */
	public Color getBackgroundColor(int row, int column) {
		return null;
	}

	/**
	 * Called when the user selects rows in the table.
	 * 
	 * @param rows the selected rows (model indexes)
	 */
	public void rowsSelected(int[] rows) {
	}

	/**
	 * Called when the user clicks a cell.
	 * 
	 * @param row the row of the cell (model index)
	 * @param column the column of the cell (model index)
	 * @param rows the selected rows (model indexes)
	 * @param e the mouse event of the click
	 */
	public void cellClicked(int row, int column, int[] rows, MouseEvent e) {
	}

	/**
	 * @return the actions of the context menu of a cell, or {@code null} for
	 *         no context menu
	 */
	public ActionGroup getCellActionGroup(int row, int column, int[] rows,
			JTable table, MouseEvent e) {
		return null;
	}

	/**
	 * @return a model that the table shows in place of this one while this
	 *         one is not ready (it tells the user so), or {@code null} if
	 *         this model is shown at once
	 */
	public RepaintableTableModel getProxyModel() {
		// With null the table shows this model at once. A proxy is itself a RepaintableTableModel,
		// so it answers the same calls while it stands in.
		return null;
	}
}
