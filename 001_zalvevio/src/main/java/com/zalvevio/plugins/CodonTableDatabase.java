/*
 * Side-panel model holding one colour. It saves the colour as its RGB int under "color", restores
 * it on load and notifies listeners on each load and each real change.
 */
package com.zalvevio.plugins;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

import java.awt.Color;

/**
 * Side panel model holding the colour chosen in a {@link ColorChoicePanel}.
 */
public class CodonTableDatabase extends SidePanelModel {

	private static final String MODEL_ID = "ColorChoice";
	private static final String UKEY_COLOR = "color";

	private Color color = Color.blue;

	public CodonTableDatabase() {
		super("");
	}

	@Override
	protected void loadModel(State state) {
		// The current colour is the default when the key is absent. new Color(int) ignores the
		// alpha bits, so the loaded colour is opaque.
		color = new Color(state.get(UKEY_COLOR, Integer.class, color.getRGB()));
		fireModelChanged();
	}

	@Override
	protected State saveModel() {
		State state = new State();
		state.put(UKEY_COLOR, color.getRGB());
		return state;
	}

	@Override
	public String getId() {
		return MODEL_ID;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		// Setting an equal colour fires no change.
		if (this.color.equals(color)) {
			return;
		}
		this.color = color;
		fireModelChanged();
	}
}
