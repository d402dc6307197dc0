/*
 * Holds the display settings for features in a sequence side panel: three on/off flags, a spread
 * mode, a position mode and a name mode, plus the lists of position and name modes currently on
 * offer. The single-value setters update a field and call fireModelChanged only when the value
 * differs. The list setters always fire, after pulling the current mode back into the new list.
 * loadModel reads each setting from a State by key and skips missing or out-of-range entries, and
 * saveModel writes the same keys back, storing modes as integers.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeatureLayoutModel extends SidePanelModel {

	private boolean showFeatures;
	private boolean showArrows;
	private boolean showGradients;
	
	private FeatureSpreadMode featureSpread;

	private FeaturePositionMode featurePositionMode;
	/**
	 * Position modes on offer. This starts as the shared unmodifiable VALUES list, and
	 * setFeaturePositionModes replaces it with the caller's list as given.
	 */
	private List<FeaturePositionMode> featurePositionModes;

	private FeatureNameMode featureNameMode;
	/**
	 * Name modes on offer. This starts as a fixed-size list of every FeatureNameMode, and
	 * setFeatureNameModes replaces it with a copy.
	 */
	private List<FeatureNameMode> featureNameModes;

	public FeatureLayoutModel(WorkbenchManager workbenchManager, boolean hidden) {
		super(decodedStrings[1]);

	    //  Initialize the fields with default values
		showFeatures = true;
		showArrows = true;
		showGradients = true;
		featureSpread = FeatureSpreadMode.LITTLE_OFFSET;
		featurePositionMode = FeaturePositionMode.NEXT_TO_SEQUENCE;
		featurePositionModes = FeaturePositionMode.VALUES;
		featureNameMode = FeatureNameMode.STACKED;
		featureNameModes = Arrays.asList(FeatureNameMode.values());

		// A hidden panel starts with features off, piled, placed on the sequence and without
		// names, instead of the defaults above.
		if (hidden) {
			showFeatures = false;
			featureSpread = FeatureSpreadMode.PILED;
			featurePositionMode = FeaturePositionMode.ON_SEQUENCE;
			featureNameMode = FeatureNameMode.NONE;
			setExpanded(false);
		} else {
			setExpanded(false);
		}
	}
	
	public void loadModel(State state) {
		Boolean flag = (Boolean)state.get(KEY_SHOW_FEATURES, Boolean.class);
		if (flag != null) {
			showFeatures = flag;
		}

		flag = (Boolean)state.get(KEY_SHOW_ARROWS, Boolean.class);
		if (flag != null) {
			showArrows = flag;
		}

		flag = (Boolean)state.get(KEY_SHOW_GRADIENTS, Boolean.class);
		if (flag != null) {
			showGradients = flag;
		}

		// Spread is restored as an index into FeatureSpreadMode.VALUES. A stored -1 or
		// VALUES.size() falls outside the range, so the current spread is kept.
		Integer value = (Integer)state.get(KEY_FEATURE_SPREAD, Integer.class);
		if (value != null) {
			int ordinal = value;
			if ((0 <= ordinal && ordinal < FeatureSpreadMode.VALUES.size())) {
				featureSpread = FeatureSpreadMode.VALUES.get(ordinal);
			}
		}
		
		value = (Integer)state.get(KEY_FEATURE_POSITION, Integer.class);
		if (value != null) {
			int ordinal = value;
			if ((0 <= ordinal && ordinal < FeaturePositionMode.VALUES.size())) {
				// The restored position mode must also be in the offered list, or
				// getValidFeaturePositionMode substitutes the first offered mode.
				featurePositionMode = getValidFeaturePositionMode(FeaturePositionMode.VALUES.get(ordinal));
			}
		}

		value = (Integer)state.get(KEY_FEATURE_NAME, Integer.class);
		if (value != null) {
			int ordinal = value;
			// Name mode is stored as the enum ordinal, so reordering the FeatureNameMode constants
			// changes what saved states mean.
			if ((0 <= ordinal && ordinal < FeatureNameMode.values().length)) {
				featureNameMode = getValidFeatureNameMode(FeatureNameMode.values()[ordinal]);
			}
		}

		// Fires once after all fields are read, even when the state held none of the keys.
		fireModelChanged();
	}
	
	public State saveModel() {
		State state = new State();

		state.put(KEY_SHOW_FEATURES, showFeatures);
		state.put(KEY_SHOW_ARROWS, showArrows);
		state.put(KEY_SHOW_GRADIENTS, showGradients);

		// loadModel reads these back as indexes into VALUES for spread and position, and as an
		// ordinal for name.
		state.put(KEY_FEATURE_SPREAD, featureSpread.intValue());
		state.put(KEY_FEATURE_POSITION, featurePositionMode.intValue());
		state.put(KEY_FEATURE_NAME, featureNameMode.ordinal());

		return state;
	}

	public boolean showFeatures() {
		return showFeatures;
	}

	public void setShowFeatures(boolean showFeatures) {
		if (this.showFeatures != showFeatures) {
			this.showFeatures = showFeatures;
			fireModelChanged();
		}
	}

	public boolean showArrows() {
		return showArrows;
	}

	public void setShowArrows(boolean showArrows) {
		if (this.showArrows != showArrows) {
			this.showArrows = showArrows;
			fireModelChanged();
		}
	}

	public boolean showGradients() {
		return showGradients;
	}

	public void setShowGradients(boolean showGradients) {
		if (this.showGradients != showGradients) {
			this.showGradients = showGradients;
			fireModelChanged();
		}
	}

	public FeatureSpreadMode getFeatureSpread() {
		return featureSpread;
	}
	
	public void setFeatureSpread(FeatureSpreadMode mode) {
		if (featureSpread != mode) {
			featureSpread = mode;
			fireModelChanged();
		}
	}
	
	public List<FeatureSpreadMode> getFeatureSpreadModes() {
		return FeatureSpreadMode.VALUES;
	}
	
	public FeaturePositionMode getFeaturePositionMode() {
		return featurePositionMode;
	}

	public void setFeaturePositionMode(FeaturePositionMode mode) {
		if (featurePositionMode != mode) {
			featurePositionMode = mode;
			fireModelChanged();
		}
	}

	public List<FeaturePositionMode> getFeaturePositionModes() {
		return featurePositionModes;
	}

	public void setFeaturePositionModes(List<FeaturePositionMode> list) {
		this.featurePositionModes = list;
		// Re-checks the current mode against the new list. If the mode is absent, the first entry
		// is chosen, or NEXT_TO_SEQUENCE when the list is empty.
		this.featurePositionMode = getValidFeaturePositionMode(this.featurePositionMode);
		fireModelChanged();
	}

	private FeaturePositionMode getValidFeaturePositionMode(FeaturePositionMode mode) {
		if (featurePositionModes.contains(mode)) {
			return mode;
		} else if (featurePositionModes.isEmpty()) {
			return FeaturePositionMode.NEXT_TO_SEQUENCE;
		} else {
			return featurePositionModes.get(0);
		}
	}

	public FeatureNameMode getFeatureNameMode() {
		return featureNameMode;
	}

	public void setFeatureNameMode(FeatureNameMode mode) {
		if (featureNameMode != mode) {
			// Equality is checked before validation. A mode that is not on offer is therefore
			// replaced by the last offered one and still fires a change.
			featureNameMode = getValidFeatureNameMode(mode);
			fireModelChanged();
		}
	}

	public List<FeatureNameMode> getFeatureNameModes() {
		return featureNameModes;
	}

	public void setFeatureNameModes(List<FeatureNameMode> list) {
		this.featureNameModes = new ArrayList<FeatureNameMode>(list);
		this.featureNameMode = getValidFeatureNameMode(this.featureNameMode);
		fireModelChanged();
	}

	/**
	 * Here the fallback is the last offered mode, not the first. With offered [NONE, STACKED] and
	 * a mode missing from it, STACKED is returned, and an empty list yields NONE.
	 */
	private FeatureNameMode getValidFeatureNameMode(FeatureNameMode mode) {
		if (featureNameModes.contains(mode)) {
			return mode;
		} else if (featureNameModes.isEmpty()) {
			return FeatureNameMode.NONE;
		} else {
			return featureNameModes.get(featureNameModes.size()-1);
		}
	}

	public String getId() {
		return decodedStrings[0];
	}

	public void setToFactory() {
		this.showFeatures = true;
		this.showArrows = true;
		this.showGradients = true;
		this.featureSpread = FeatureSpreadMode.LITTLE_OFFSET;
		// Factory defaults pass through the validators so the modes stay within the offered lists.
		// Spread and the flags are set directly.
		this.featurePositionMode = getValidFeaturePositionMode(FeaturePositionMode.NEXT_TO_SEQUENCE);
		this.featureNameMode = getValidFeatureNameMode(FeatureNameMode.STACKED);
		fireModelChanged();
	}
	
	//  Keys for State
	private static final String KEY_SHOW_FEATURES;
	private static final String KEY_SHOW_ARROWS;
	private static final String KEY_SHOW_GRADIENTS;
	private static final String KEY_FEATURE_SPREAD;
	private static final String KEY_FEATURE_POSITION;
	private static final String KEY_FEATURE_NAME;
	
	private static final String[] decodedStrings;
	static {
		// Keys are built once at class load and shared by loadModel and saveModel, so they must
		// stay stable for saved states to load.
		KEY_FEATURE_POSITION = decode("");
		KEY_FEATURE_NAME = decode("");
		KEY_SHOW_GRADIENTS = decode("");
		KEY_SHOW_FEATURES = decode("");
		KEY_SHOW_ARROWS = decode("");
		KEY_FEATURE_SPREAD = decode("");
		String[] strArr = new String[2];
		strArr[0] = decode("");
		strArr[1] = decode("");
		decodedStrings = strArr;
	}

	//  XORs each character with a key cycling over five values
	private static String decode(String encoded) {
		final int[] key = {116, 19, 45, 122, 64};
		char[] arrc = encoded.toCharArray();
		for (int i = 0; i < arrc.length; i++) {
			arrc[i] = (char)(arrc[i] ^ key[i % 5]);
		}
		return new String(arrc).intern();
	}
	
}
