package com.zalvevio.api.clc.datatypes.graph;

/**
 * Listens to changes of a {@link Plot}: its title, the axis titles and the legend texts of its
 * data series.
 */
public interface PlotListener {

	/**
	 * The x axis title of a data series of the plot changed.
	 */
	void xTitleChanged(Plot plot, DataSeries data);

	/**
	 * The y axis title of a data series of the plot changed.
	 */
	void yTitleChanged(Plot plot, DataSeries data);

	/**
	 * The plot changed, e.g. its title.
	 */
	void plotChanged(Plot plot);

	/**
	 * The legend text of the data series at the index changed.
	 */
	void legendChanged(int index, String plotTitle);
}
