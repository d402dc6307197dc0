package com.zalvevio.api.clc.editors.graphics.components;

/**
 * Told when the user starts and stops dragging a knob of a double slider.
 */
public interface DoubleSliderListener {

	/** A knob moved; the value is the new place of that knob, from 0 to 1. */
	public void limitChanged(float limit);

	/**
	 * Called when a press starts a drag, before its first limitChanged.
	 */
	public void changeStarting();

	public void changeEnding();
}
