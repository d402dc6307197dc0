/*
 * A side panel model holding one flag that chooses the projection PCA view or the other view, with
 * projection as the default. saveModel writes the flag into a fresh State under one key. loadModel
 * reads the flag back, passing the current value as the fallback argument, and then notifies
 * listeners. The setter notifies only when the flag really changes, while a factory reset always
 * notifies.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

/**
 * Selects PCA view
 */

public final class SelectPcaViewSidePanelModel extends SidePanelModel {

	private static final String modelId = decode("");

	private static final String UKEY_PROJ = decode("");

	private boolean isProjection;

	// Reverses the rotating XOR applied to the string constants
	private static String decode(String encoded) {
		// Each character is XORed with one of five keys, picked by its index modulo 5, and the
		// resulting string is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 58;
					break;
				case 1:
					key = 54;
					break;
				case 2:
					key = 48;
					break;
				case 3:
					key = 102;
					break;
				default:
					key = 89;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * The same decoded modelId is passed to the superclass and returned by getId.
	 */
	public SelectPcaViewSidePanelModel() {
		super(modelId);
		isProjection = true;
	}

	/**
	 * Listeners are notified even when the loaded flag equals the current one.
	 */
	public void loadModel(final State settings) {
		isProjection = settings.get(UKEY_PROJ, Boolean.class, isProjection);

		fireModelChanged();
	}

	public State saveModel() {
		State state = new State();
		state.put(UKEY_PROJ, isProjection);
		return state;
	}

	public String getId() {
		return modelId;
	}

	public boolean isProjection() {
		return isProjection;
	}

	/**
	 * An unchanged value returns early, so listeners hear only real changes.
	 */
	public void setProjection(boolean isProjection) {
		if (!DefaultPlotSidePanelModel.useFallback) {
			if (this.isProjection == isProjection) {
				return;
			}
			this.isProjection = isProjection;
		}
		fireModelChanged();
	}

	/**
	 * Besides restoring the projection default, the factory reset expands the panel and notifies
	 * listeners unconditionally.
	 */
	public final void setToFactory() {
		setExpanded(true);
		isProjection = true;
		fireModelChanged();
	}
}
