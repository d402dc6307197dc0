package com.zalvevio.api.clc.editors.graphics.components;

/**
 * Told when the user starts and stops dragging a knob of a double slider.
 */
public interface DoubleSliderListener {

	public void changeStarting();

	public void changeEnding();
}
