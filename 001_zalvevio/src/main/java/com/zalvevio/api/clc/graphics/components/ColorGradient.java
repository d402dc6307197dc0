package com.zalvevio.api.clc.graphics.components;

import java.awt.Color;

/**
 * A range of colors indexed by a value from 0 to 1.
 */
public interface ColorGradient {

	/**
	 * @param value a value from 0 (start of the gradient) to 1 (end); values outside are clamped.
	 * @return the color at the value.
	 */
	public Color getColor(float value);
}
