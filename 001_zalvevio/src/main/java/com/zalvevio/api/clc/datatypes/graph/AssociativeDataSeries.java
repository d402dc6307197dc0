package com.zalvevio.api.clc.datatypes.graph;

import com.zalvevio.data.bioinformatics.graph.AssociativeDataSeriesValue;

import java.io.ObjectStreamException;

/**
 * A {@link DataSeries} whose x values are categories: each point may carry a label (e.g. the symbol
 * or the bin it stands for) and a longer description.
 */
public class AssociativeDataSeries extends DataSeries {
	private static final long serialVersionUID = -1585407457305736406L;

	/**
	 * The arrays are kept as given, not copied, and may be null. Entry i belongs to point i, and
	 * the lengths are not checked against the data.
	 */
	private String[] labels;
	private String[] descriptions;

	/**
	 * Deprecated constructor for use by the save/load mechanism only.
	 */
	@Deprecated
	public AssociativeDataSeries() {
	}

	/**
	 * A data series with the given x and y values and no labels.
	 */
	public AssociativeDataSeries(String name, String xTitle, String yTitle, double[] xData, double[] yData) {
		super(name, xTitle, yTitle, xData, yData);
	}

	/**
	 * A data series with the given x and y values, the point i labelled labels[i] and described by
	 * descriptions[i] (either array may be null).
	 */
	public AssociativeDataSeries(String name, String xTitle, String yTitle, double[] xData, double[] yData,
			String[] labels, String[] descriptions) {
		super(name, xTitle, yTitle, xData, yData);
		this.labels = labels;
		this.descriptions = descriptions;
	}

	/**
	 * A data series whose x values start at firstX and grow by step, with no labels.
	 */
	public AssociativeDataSeries(String name, String xTitle, String yTitle, double firstX, double step, double[] yData) {
		super(name, xTitle, yTitle, firstX, step, yData);
	}

	/**
	 * A data series whose x values start at firstX and grow by step, the point i labelled labels[i]
	 * and described by descriptions[i] (either array may be null).
	 */
	public AssociativeDataSeries(String name, String xTitle, String yTitle, double firstX, double step, double[] yData,
			String[] labels, String[] descriptions) {
		super(name, xTitle, yTitle, firstX, step, yData);
		this.labels = labels;
		this.descriptions = descriptions;
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		AssociativeDataSeriesValue value = new AssociativeDataSeriesValue();
		// The fields of the base series go into the same value before the labels and descriptions
		// are added.
		writeReplace(value);
		value.labels = labels;
		value.descriptions = descriptions;
		return value;
	}

	@Override
	public void restoreState(Object object) throws ObjectStreamException {
		// The base fields are read from this same object, so it must be an
		// AssociativeDataSeriesValue, or the cast below fails.
		super.restoreState(object);
		AssociativeDataSeriesValue value = (AssociativeDataSeriesValue) object;
		labels = value.labels;
		descriptions = value.descriptions;
	}
}
