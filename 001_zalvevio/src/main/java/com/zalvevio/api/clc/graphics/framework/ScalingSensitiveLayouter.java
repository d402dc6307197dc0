package com.zalvevio.api.clc.graphics.framework;

/**
 * A node whose layout depends on the scale and that is laid out again when the scale changes.
 */
public interface ScalingSensitiveLayouter {

	/**
	 * Lays the node out at the present scale.
	 *
	 * @param synchronous whether the layout is done at once, rather than in the background
	 */
	public void doLayoutWithPresentScaling(boolean synchronous);
}
