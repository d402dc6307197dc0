/*
 * Side panel model that records which table columns are used, along with each column's name and
 * tooltip taken from a RepaintableTableModel. setTableModel must run before the other methods,
 * loadModel included, because the three parallel arrays stay null until it does. The used flags
 * are stored as a boolean array in a State. setTableModel, setColumnUsed and setColumnUsedAll
 * notify listeners through fireModelChanged.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class TableSidePanelModel extends SidePanelModel {

	/**
	 * Parallel arrays indexed by column position, all of the length that setTableModel takes from
	 * initialUsedSettings.
	 */
	private String[] columnNames;
	private String[] columnTooltips;
	private boolean[] columnUsed;

	private static final String COLUMN_USED = decode("");

	// Title and id, stored XOR-encoded and decoded on class load
	private static final String[] TEXTS = { decode(""), decode("") };

	public TableSidePanelModel() {
		super(TEXTS[0]);
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 11;
				break;
			case 1:
				key = 75;
				break;
			case 2:
				key = 76;
				break;
			case 3:
				key = 15;
				break;
			default:
				key = 19;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected void loadModel(State state) {
		boolean[] data = (boolean[]) state.get(COLUMN_USED, boolean[].class);
		if (data != null) {
			// Saved flags are applied only when their count matches the current column count, and
			// a mismatch keeps the current flags. No change event is fired here.
			if (this.columnNames.length == data.length) {
				this.columnUsed = (boolean[]) data.clone();
			}
		}
	}

	@Override
	protected State saveModel() {
		State state = new State();
		state.put(COLUMN_USED, this.columnUsed.clone());
		return state;
	}

	@Override
	public String getId() {
		return TEXTS[1];
	}

	public String getColumnName(int number) {
		return this.columnNames[number];
	}

	public String getToolTip(int number) {
		return this.columnTooltips[number];
	}

	public void setTableModel(RepaintableTableModel tableModel,
			boolean[] initialUsedSettings) {
		// Groups the previous columns' names by their used state, so a choice the user made
		// survives a table model change for any column whose name reappears, even at a new
		// position.
		Set old_used = new HashSet();
		Set old_unused = new HashSet();

		if (this.columnUsed != null) {
			for (int i = 0; i < this.columnUsed.length; i++) {
				boolean used = this.columnUsed[i];
				if (used) {
					old_used.add(this.columnNames[i]);
				} else {
					old_unused.add(this.columnNames[i]);
				}
			}
		}

		// The clone keeps later setColumnUsed calls from changing the caller's array. Its length,
		// not the table model's, sets the column count.
		this.columnUsed = (boolean[]) initialUsedSettings.clone();
		this.columnNames = new String[this.columnUsed.length];
		this.columnTooltips = new String[this.columnUsed.length];

		for (int i = 0; i < this.columnUsed.length; i++) {
			this.columnNames[i] = tableModel.getColumnName(i);
			this.columnTooltips[i] = tableModel.getToolTip(i);
			boolean contained_in_old_used = old_used
					.contains(this.columnNames[i]);
			boolean contained_in_old_unused = old_unused
					.contains(this.columnNames[i]);

			// Example: a column that defaults to used but was previously unused stays hidden, one
			// that defaults to unused but was previously used is shown, and an unseen name keeps
			// its default. A name found in both sets is hidden if it defaults to used.
			if ((this.columnUsed[i]) && (contained_in_old_unused)) {
				this.columnUsed[i] = false;
			} else if ((this.columnUsed[i]) || (contained_in_old_used)) {
				this.columnUsed[i] = true;
			}
		}
		fireModelChanged();
	}

	public void setColumnUsed(int column, boolean used) {
		this.columnUsed[column] = used;
		fireModelChanged();
	}

	public void setColumnUsedAll(boolean used) {
		Arrays.fill(this.columnUsed, used);
		fireModelChanged();
	}

	public boolean isColumUsed(int col) {
		return this.columnUsed[col];
	}

	public int getColumnCount() {
		return this.columnUsed.length;
	}

}
