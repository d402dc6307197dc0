package com.zalvevio.api.free.editors.framework;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;

/**
 * <p>AbstractTableModel based on a clc row object.</p>
 *
 */

public abstract class ClcRowObjectTableModel extends RepaintableTableModel {

	private static final long serialVersionUID = 6689578414511813464L;

	public final Object getValueAt(int row, int column) {
		final Object v = getClcValueAt(row, column);
		return new ClcTableCellObject(v, getToolTip(v, row, column), getRowObject(row));
	}

	public final Class getColumnClass(int column) {
		final Object v = getClcValueAt(0, column);
		if (v == null)
			return super.getColumnClass(column);
		else return v.getClass();
	}

	/**
	 * <p>
	 *     An object represented by the given row.
	 * </p>
	 *
	 * <p>
	 *     The default implementation returns null.
	 * </p>
	 */

	protected PersistenceStructure getRowObject(int row) {
		return null;
	}

	/**
	 * <p>
	 *     Returns a clc value repredented at the given cell.
	 * </p>
	 *
	 * @param row the row
	 * @param column the column
	 * @return the value
	 * @see #getValueAt(int, int)
	 * @see ClcTableCellObject
	 */

	protected abstract Object getClcValueAt(int row, int column);

	/**
	 * <p>
	 *     Gets the tool tip for the given value.
	 * </p>
	 *
	 * @param value the value represented at the given cell
	 * @param row the row
	 * @param column the column
	 * @return the tool tip
	 * @see #getValueAt(int, int)
	 */

	public abstract String getToolTip(Object value, int row, int column);

}
