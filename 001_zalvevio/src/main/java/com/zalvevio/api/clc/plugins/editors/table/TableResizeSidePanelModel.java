/*
 * Side panel model holding the chosen table resize mode, which starts as MANUAL and is persisted
 * as the mode's index in a State. Both setResizeMode and a successful loadModel notify listeners
 * through fireModelChanged, so views can refresh.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

public class TableResizeSidePanelModel extends SidePanelModel {

	private TableResizeMode resizeMode = TableResizeMode.MANUAL;

	/**
	 * Key under which the mode index is stored in the State.
	 */
	private static final String RESIZE_MODE = decode("");

	// Title and id, stored XOR-encoded and decoded on class load
	private static final String[] TEXTS = { decode(""), decode("") };

	public TableResizeSidePanelModel() {
		super(TEXTS[0]);
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 91;
				break;
			case 1:
				key = 33;
				break;
			case 2:
				key = 64;
				break;
			case 3:
				key = 105;
				break;
			default:
				key = 29;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected void loadModel(State state) {
		Integer data = (Integer) state.get(RESIZE_MODE, Integer.class);
		if (data != null) {
			int modeIndex = data.intValue();
			// A missing key, or an index outside VALUES (for example 5 when there are two modes),
			// leaves the current mode unchanged and fires no event.
			if (modeIndex >= 0 && modeIndex < TableResizeMode.VALUES.size()) {
				this.resizeMode = (TableResizeMode) TableResizeMode.VALUES
						.get(modeIndex);
				fireModelChanged();
			}
		}
	}

	@Override
	protected State saveModel() {
		State state = new State();
		state.put(RESIZE_MODE, this.resizeMode.intValue());
		return state;
	}

	@Override
	public String getId() {
		return TEXTS[1];
	}

	public void setResizeMode(TableResizeMode resizeMode) {
		// Modes are the only two instances the private constructor allows, so identity comparison
		// is enough, and reselecting the current mode fires nothing.
		if (this.resizeMode != resizeMode) {
			this.resizeMode = resizeMode;
			fireModelChanged();
		}

	}

	public TableResizeMode getResizeMode() {
		return this.resizeMode;
	}

}
