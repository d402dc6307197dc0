package com.zalvevio.api.clc.datatypes.graph;

/**
 * A scatter plot where each data point has a name of its own.
 */
public interface XYScatterPlot extends Plot {

	/**
	 * @return the names of the individual data points
	 */
	String[] getDataPointNames();
}
