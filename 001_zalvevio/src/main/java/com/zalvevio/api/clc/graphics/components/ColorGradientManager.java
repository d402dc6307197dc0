package com.zalvevio.api.clc.graphics.components;

import java.awt.Color;

/**
 * The color gradients offered in the side panels of graphical views (dot plots, graphs along
 * sequences, reports).
 */
public final class ColorGradientManager {

	/**
	 * Built on first use, under the class lock held by getGradients.
	 */
	private static ColorGradient[] gradients;

	private ColorGradientManager() {
	}

	/**
	 * @return the gradients, always in the same order, so that a saved index picks the same one.
	 */
	public static synchronized ColorGradient[] getGradients() {
		if (gradients == null) {
			// New gradients go at the end, so that saved indices keep picking the same gradient.
			gradients = new ColorGradient[] {
					new SmoothColorGradient(Color.BLACK, Color.WHITE),
					new SmoothColorGradient(Color.WHITE, Color.BLACK),
					new SmoothColorGradient(Color.BLUE, Color.RED),
					new SmoothColorGradient(new Color[] { Color.BLUE, Color.WHITE, Color.RED }),
					new SmoothColorGradient(new Color[] { Color.GREEN, Color.BLACK, Color.RED }),
					new SmoothColorGradient(new Color[] { Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED }),
					new SmoothColorGradient(Color.WHITE, Color.BLUE),
					new SmoothColorGradient(Color.WHITE, Color.RED),
					new SmoothColorGradient(new Color[] { Color.WHITE, Color.GRAY, Color.BLACK }, new float[] { 0.0f, 0.2f, 1.0f }),
					new StepColorGradient(new Color[] { Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED }),
					new StepColorGradient(Color.WHITE, Color.BLACK),
					new SmoothColorGradient(Color.WHITE, Color.GREEN),
					new SmoothColorGradient(new Color[] { Color.BLUE, Color.WHITE }),
					new SmoothColorGradient(new Color[] { Color.YELLOW, Color.RED }),
					new SmoothColorGradient(new Color[] { Color.RED, Color.YELLOW, Color.GREEN }) };
		}
		// A copy of the array, so callers cannot reorder or replace entries of the shared one. The
		// gradient objects themselves are shared.
		return gradients.clone();
	}
}
