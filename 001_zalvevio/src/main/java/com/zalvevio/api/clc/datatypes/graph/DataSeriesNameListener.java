package com.zalvevio.api.clc.datatypes.graph;

/**
 * Notified when the name of a {@link DataSeries} changes.
 */
public interface DataSeriesNameListener {

	/**
	 * @param series the data series whose name changed
	 */
	void nameChanged(DataSeries series);
}
