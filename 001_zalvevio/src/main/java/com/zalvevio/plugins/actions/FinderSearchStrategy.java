package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.plugins.editors.table.SearchTableModel;

import javax.swing.Icon;
import javax.swing.table.TableModel;

/**
 * Search of the action finder: a row matches when each word of the search
 * text occurs in one of its text columns (name, description, menu path).
 */
class FinderSearchStrategy implements SearchTableModel.MappingStrategy {

	final SearchTableModel model;

	FinderSearchStrategy(SearchTableModel model) {
		this.model = model;
	}

	public void createMapping(Activity activity, Target<Integer> results) {
		// Splitting a string that starts with whitespace yields an empty first word. An empty word
		// is found in any text, so it never excludes a row, and an empty search matches every row.
		String[] words = model.getCurrentSearchString().split("\\s+");
		TableModel table = model.getOrgTableModel();
		for (int row = 0; row < table.getRowCount(); row++) {
			StringBuilder text = new StringBuilder();
			for (int col = 0; col < table.getColumnCount(); col++) {
				Object value = table.getValueAt(row, col);
				// Icons are skipped. A newline separates the cells, so a word cannot match across
				// two columns.
				if (value != null && !(value instanceof Icon))
					text.append(value.toString().toLowerCase()).append('\n');
			}
			boolean all = true;
			for (String word : words) {
				if (text.indexOf(word) < 0) {
					all = false;
					break;
				}
			}
			if (all)
				results.put(Integer.valueOf(row));
		}
	}
}
