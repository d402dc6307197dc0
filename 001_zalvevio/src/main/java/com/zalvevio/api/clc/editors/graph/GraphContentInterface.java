package com.zalvevio.api.clc.editors.graph;

/**
 * The content of a plot (curves, points, columns) that is placed on the axes of a plot frame.
 */
public interface GraphContentInterface {

	/** Sets the position of the axes' origin in the drawing. */
	public void setOrigin(double x, double y);

	/** Sets the axes the content is measured on. */
	public void setAxes(AxisNode horizontalAxis, AxisNode verticalAxis);

	/** Builds the content again from the data and the settings. */
	public void redraw();
}
