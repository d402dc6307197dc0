package com.zalvevio.api.clc.graphics;

/**
 * Told when the selection of a drawing context changes.
 */
public interface SelectionListener {

	/**
	 * Receives the drawing context whose selection changed.
	 */
	public void selectionChanged(DrawingContext context);
}
