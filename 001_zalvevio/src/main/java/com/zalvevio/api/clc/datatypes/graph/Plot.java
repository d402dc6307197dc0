package com.zalvevio.api.clc.datatypes.graph;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * A plot: a titled set of {@link DataSeries} drawn against two axes.
 */
public interface Plot extends ClcObject {

	String getTitle();

	void setTitle(String title);

	int getSeriesCount();

	DataSeries getSeries(int index);

	void addData(DataSeries series);

	/**
	 * Renames the data series at the index, i.e. its legend text.
	 */
	void setDataSeriesName(int index, String name);

	/**
	 * The index picks a data series; in AbstractPlot the axis titles are held per series, not per
	 * plot.
	 */
	void setXTitle(int index, String title);

	void setYTitle(int index, String title);

	/**
	 * In AbstractPlot this never returns null and falls back to a range computed from the data.
	 */
	AxisRange getPreferredAxisRangeX();

	AxisRange getPreferredAxisRangeY();

	void setPreferredAxisRangeX(AxisRange range);

	void setPreferredAxisRangeY(AxisRange range);

	void addPlotListener(PlotListener listener);

	void removePlotListener(PlotListener listener);
}
