package com.zalvevio.api.clc.datatypes.graph;

import com.zalvevio.api.base.math.settheory.PartialFunction;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.graph.BoxPlotValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * A plot holding the statistics drawn as box plots.
 *
 */

public class BoxPlot extends AbstractPlot implements Replaceable {
	private static final long serialVersionUID = -5001394071907399972L;

	private List<Double> minimums = new ArrayList<Double>(), maximums = new ArrayList<Double>(),
			medians = new ArrayList<Double>(), means = new ArrayList<Double>();
	private List<double[]> listOfPercentiles = new ArrayList<double[]>();
	private PartialFunction<String, String> sampleGrouping;
	private String[] longSampleNames;
	private boolean hasGrouping;
	private static final String[] strings;

	// Decodes the obfuscated string constants
	static {
		String[] encoded = { "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 82;
						break;
					case 1:
						key = 7;
						break;
					case 2:
						key = 70;
						break;
					case 3:
						key = 64;
						break;
					default:
						key = 3;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			strings[n] = new String(chars).intern();
		}
	}

	/**
	 * Creates a new BoxPlot.
	 * 
	 * @param title the title of the boxplot
	 */
	public BoxPlot(String title, PartialFunction<String, String> sampleGrouping, boolean hasGrouping) {
		super(title);
		this.sampleGrouping = sampleGrouping;
		this.hasGrouping = hasGrouping;
	}

	/**
	 * @param minimum - minimum to add to the box plot
	 */
	public void addMinimum(Double minimum) {
		minimums.add(minimum);
	}

	/**
	 * @param index - the minimum for the given index
	 * @return the minimum for the given index
	 */
	public double getMinimum(int index) {
		return minimums.get(index);
	}

	/**
	 * @param maximum - maximum to add to the box plot
	 */
	public void addMaximum(Double maximum) {
		maximums.add(maximum);
	}

	/**
	 * @param index - the maximum for the given index
	 * @return the maximum for the given index
	 */
	public double getMaximum(int index) {
		return maximums.get(index);
	}

	/**
	 * @param median - median to add to the box plot
	 */
	public void addMedian(Double median) {
		medians.add(median);
	}

	/**
	 * Get the median of a group of window
	 * 
	 * @param index - the median for the given index
	 * @return the median for the given index
	 */
	public double getMedian(int index) {
		return medians.get(index);
	}

	/**
	 * @param mean - the mean to add to the list of means of windows
	 */
	public void addMean(Double mean) {
		means.add(mean);
	}

	/**
	 * @param index - the mean for the given group of windows
	 * @return the mean for the given index
	 */
	public double getMean(int index) {
		return means.get(index);
	}

	/**
	 * @param seq - set of percentiles to add to the list
	 */
	public void addPercentiles(double[] seq) {
		listOfPercentiles.add(seq);
	}

	/**
	 * @param index - the set of percentiles for the given group of windows
	 * @return the set of percentiles for the given index
	 */
	public double[] getPercentiles(int index) {
		return listOfPercentiles.get(index);
	}

	/**
	 * @param names - set of names to use for long sample labels on boxplots
	 */
	public void setLongSampleNames(String[] names) {
		this.longSampleNames = names;
	}

	/**
	 * @return the long names for each category if defined - otherwise we use the small names
	 */
	public String[] getLongSampleNames() {
		return this.longSampleNames;
	}

	/**
	 * Creates a new empty BoxPlot.
	 */
	@Deprecated
	public BoxPlot() {
		super();
	}

	/**
	 * @param object - the object to restore from
	 */
	public void restoreState(Object object) throws ObjectStreamException {

		BoxPlotValue value = ((BoxPlotValue) object);

		super.restoreStateAbstractPlot(value);

		this.means = value.means;
		this.medians = value.medians;
		this.minimums = value.minimums;
		this.maximums = value.maximums;
		this.listOfPercentiles = value.listOfPercentiles;
		this.longSampleNames = value.longSampleNames;
		this.hasGrouping = value.hasGrouping;
		this.sampleGrouping = (PartialFunction) value.grouping;
	}

	// --- Replaceable interface methods ---

	/**
	 * @return an object which represents the state of this object. This method should be symmetric to the restoreState method.
	 */
	public Object writeReplace() throws ObjectStreamException {

		BoxPlotValue boxPlotValue = new BoxPlotValue();

		super.writeReplaceAbstractPlot(boxPlotValue);

		boxPlotValue.means = this.means;
		boxPlotValue.medians = this.medians;
		boxPlotValue.listOfPercentiles = this.listOfPercentiles;
		boxPlotValue.minimums = this.minimums;
		boxPlotValue.maximums = this.maximums;
		boxPlotValue.grouping = this.sampleGrouping;
		boxPlotValue.longSampleNames = this.longSampleNames;
		boxPlotValue.hasGrouping = this.hasGrouping;
		return boxPlotValue;

	}

	/**
	 * @return a key used to implicitly resolve this object type.
	 */
	public String getClassKey() {
		return strings[1];
	}

	/**
	 * @return a String representation of this object
	 */
	public String toString() {
		return strings[0] + getTitle() + "";
	}

	/**
	 * @return Returns the sampleGrouping.
	 */
	public PartialFunction<String, String> getSampleGrouping() {
		return sampleGrouping;
	}

	/**
	 * @return Returns the hasGrouping.
	 */
	public boolean isHasGrouping() {
		return hasGrouping;
	}

	/**
	 * @param hasGrouping The hasGrouping to set.
	 */
	public void setHasGrouping(boolean hasGrouping) {
		this.hasGrouping = hasGrouping;
	}

}
