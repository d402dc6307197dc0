package com.zalvevio.api.clc.util.tabular;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;
import com.zalvevio.api.free.datatypes.Tabular;

/**
 * Finds the table of objects that can be shown and exported as a table.
 */
public final class TabularTools {

	public static boolean flowFlag;

	private TabularTools() {
	}

	public static boolean isTabular(ClcObject object) {
		// Null is not an instance of anything, so null is not tabular.
		return object instanceof Tabular;
	}

	public static boolean isTabular(Class<?> type) {
		// A null type is not tabular.
		return type != null && Tabular.class.isAssignableFrom(type);
	}

	/**
	 * The table of the object, or null when the object is not tabular.
	 */
	public static ClcTableModel getTableModel(ClcObject object) {
		if (!isTabular(object)) {
			return null;
		}
		return ((Tabular) object).getTableModel();
	}
}
