package com.zalvevio.api.clc.datatypes.graph;

/**
 * A plot of data series as functions of x, optionally drawn as a histogram or as discrete points.
 */
public interface FunctionPlot extends Plot {

	/**
	 * The histogram and discrete flags are separate properties, each with its own setter.
	 */
	boolean isHistogram();

	void setHistogram(boolean flag);

	boolean isDrawDiscrete();

	void setDrawDiscrete(boolean drawDiscrete);
}
