package com.zalvevio.api.base.util;

import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import com.zalvevio.api.base.tools.NumberString;

/**
 * Helpers about the types of table columns.
 */
public final class TableUtilBase {

	/**
	 * The number classes from the narrowest to the widest.
	 */
	private static final List<Class<?>> NUMBER_RANKS = Arrays.<Class<?>> asList(Byte.class, Short.class,
			Integer.class, Long.class, Float.class, Double.class);

	private TableUtilBase() {
	}

	/**
	 * @return the class that can hold values of both classes: the wider number class of two number classes,
	 *         otherwise the class that is not a number class (the found class when both are not); the
	 *         candidate when nothing was found before
	 */
	public static Class<?> determineHighestRankClass(Class<?> candidate, Class<?> found) {
		if (found == null) {
			return candidate;
		}
		int rc = NUMBER_RANKS.indexOf(candidate);
		int rf = NUMBER_RANKS.indexOf(found);
		// A non-number class already found is kept, whatever the candidate is.
		if (rf < 0) {
			return found;
		}
		if (rc < 0) {
			return candidate;
		}
		// Rank is the position in NUMBER_RANKS: Integer and Float give Float, and a tie returns
		// the candidate.
		return rc >= rf ? candidate : found;
	}

	/**
	 * @return true if the column of the model holds numbers: its class is a number class, or (for a general
	 *         column class) all its values are numbers
	 */
	public static boolean isNumberColumn(int column, TableModel model) {
		Class<?> c = model.getColumnClass(column);
		if (Number.class.isAssignableFrom(c) || NumberString.class.equals(c)) {
			return true;
		}
		// Only a general Object column is checked row by row. Any other non-number class is never
		// a number column.
		if (!Object.class.equals(c)) {
			return false;
		}
		boolean any = false;
		for (int row = 0; row < model.getRowCount(); row++) {
			Object value = model.getValueAt(row, column);
			// Nulls are skipped. A column with no rows, or only nulls, is not a number column.
			if (value == null) {
				continue;
			}
			if (!(value instanceof Number || value instanceof NumberString)) {
				return false;
			}
			any = true;
		}
		return any;
	}

	/**
	 * @return true if the column (a view column of the table) holds numbers
	 */
	public static boolean isNumberColumn(int column, JTable table) {
		// The view index is converted to the model index, since the view may order columns
		// differently.
		return isNumberColumn(table.convertColumnIndexToModel(column), table.getModel());
	}
}
