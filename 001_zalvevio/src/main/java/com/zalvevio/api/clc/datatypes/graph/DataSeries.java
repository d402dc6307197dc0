package com.zalvevio.api.clc.datatypes.graph;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.graph.DataSeriesValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Representation of an x,y data series.
 * 
 */
public class DataSeries implements Replaceable {
	private static final long serialVersionUID = 3668600805251249536L;
	private String name;
	private String xTitle;
	private String yTitle;
	private double[] xData;
	private double[] yData;
	private double minY;
	private double maxY;
	private transient List<DataSeriesNameListener> nameListeners;
	private static final String[] strings;

	// Decodes the obfuscated string constants
	static {
		String[] encoded = { "", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 47;
						break;
					case 1:
						key = 65;
						break;
					case 2:
						key = 82;
						break;
					case 3:
						key = 99;
						break;
					default:
						key = 4;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			strings[n] = new String(chars).intern();
		}
	}

	/**
	 * Creates a new empty DataSeries. A Deprecated method for use by getReplaceable
	 */
	@Deprecated
	public DataSeries() {
		// nop
	}

	/**
	 * Construct a DataSeries with given values. All arguments must be non-null.
	 * @param name Name of the DataSeries, used in e.g. the legends of a plot using this data.
	 * @param xtitle title of the x axis
	 * @param ytitle title of the y axis
	 * @param xdata the x data points.
	 * @param ydata the y data points
	 */
	public DataSeries(String name, String xtitle, String ytitle, double[] xdata, double[] ydata) {
		this.name = name;
		this.xTitle = xtitle;
		this.yTitle = ytitle;
		this.xData = xdata;
		this.yData = ydata;
		setMinMaxY();
	}

	/**
	 * Construct a DataSeries with computed x values. The first x value is given, and the subsequent x values are incremented by the
	 * increment.
	 * @param name Name of the DataSeries, used in e.g. the legends of a plot using this data. 
	 * @param xTitle title of the x axis
	 * @param yTitle title of the y axis
	 * @param firstX the first X value of the plot
	 * @param step the x increment
	 * @param yData the y data points
	 */
	public DataSeries(String name, String xTitle, String yTitle, double firstX, double step, double[] yData) {
		this(name, xTitle, yTitle, firstX, firstX + step, step, firstX + (yData.length - 1) * step, yData);
	}

	/**
	 * Construct a DataSeries with computed x values. The first, second and last x values are given, and the x values in between
	 * are incremented by the increment.
	 * @param name Name of the DataSeries, used in e.g. the legends of a plot using this data. 
	 * @param xTitle title of the x axis
	 * @param yTitle title of the y axis
	 * @param firstX the first X value of the plot
	 * @param secondX The x value of the second plotted point
	 * @param step the x increment
	 * @param lastX The x value of the last plotted point used when finding the maximum x
	 * @param yData the y data points
	 */
	public DataSeries(String name, String xTitle, String yTitle, double firstX, double secondX, double step, double lastX,
			double[] yData) {
		this(name, xTitle, yTitle, new double[] { Double.NaN, firstX, secondX, step, lastX }, yData);
	}

	private void setMinMaxY() {
		int dataSeriesFlag = DataSeries.dataSeriesFlag;

		minY = Double.POSITIVE_INFINITY;
		maxY = Double.NEGATIVE_INFINITY;
		for (int i = 0, length = getLength(); i < length;) {
			double y = getY(i);
			if (dataSeriesFlag == 0) {
				if (!Double.isInfinite(y) && !Double.isNaN(y)) {
					maxY = Math.max(y, maxY);
					minY = Math.min(y, minY);
				}
				i++;
			}
			if (dataSeriesFlag != 0) {
				break;
			}
		}
	}

	/**
	 * @return The name of this data series, i.e. the constructor argument
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the given name for this data series.
	 * 
	 * @param name the name of this data series
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the title of the x axis, i.e. the constructor argument
	 */
	public String getXTitle() {
		return xTitle;
	}

	/**
	 * Sets the title of the x axis.
	 * 
	 * @param xTitle the title of the x axis
	 */
	public void setXTitle(String xTitle) {
		this.xTitle = xTitle;
	}

	/**
	 * @return the title of the y axis, i.e. the constructor argument
	 */
	public String getYTitle() {
		return this.yTitle;
	}

	/**
	 * Sets the title of the y axis.
	 * 
	 * @param yTitle the title of the y axis
	 */
	public void setYTitle(String yTitle) {
		this.yTitle = yTitle;
	}

	/**
	 * @param index - the index of the data to get
	 * @return the x data at the given index. The actual x value might be calculated. 
	 * @throws ArrayIndexOutOfBoundsException - In case the index is out of range.
	 */
	public double getX(final int index) {
		int dataSeriesFlag = DataSeries.dataSeriesFlag;
		double d = xData[0];
		if (dataSeriesFlag == 0) {

			if (!Double.isNaN(d)) {
				double x = xData[index];
				return x;
			}
			int i = index;
			if (dataSeriesFlag == 0) {
				if (i == 0) {
					return xData[1];
				}
				i = index;
			}
			if (i == yData.length - 1) {
				return xData[4];
			}
			return xData[2] + (index - 1) * xData[3];
		}
		return d;
	}

	/**
	 * getMinX, and getMaxX return finite values, i.e., no actual data point is Double.NaN, Double.POSITIVE_INFINITY, or
	 * Double.NEGATIVE_INFINITY
	 * @return the minimum x value of the data series, must be minimum one data point in this data series
	 */
	public double getMinX() {
		int dataSeriesFlag = DataSeries.dataSeriesFlag;
		for (int i = 0, length = getLength(); i < length;) {
			double d = getX(i);
			if (dataSeriesFlag == 0) {
				if (!Double.isInfinite(d)) {
					double x = d;
					if (dataSeriesFlag != 0) {
						return x;
					}
					if (!Double.isNaN(x)) {
						x = d;
						return x;
					}
				}
				i++;
			}
			if (dataSeriesFlag != 0) {
				break;
			}
		}
		return Double.POSITIVE_INFINITY;
	}

	/**
	 * getMinX, and getMaxX return finite values, i.e., no actual data point is Double.NaN, Double.POSITIVE_INFINITY, or
	 * Double.NEGATIVE_INFINITY
	 * @return the maximum x value of the data series, must be minimum one data point in this data series
	 */
	public double getMaxX() {
		int dataSeriesFlag = DataSeries.dataSeriesFlag;
		for (int i = getLength() - 1; i >= 0;) {
			double d = getX(i);
			if (dataSeriesFlag == 0) {
				if (!Double.isInfinite(d)) {
					double x = d;
					if (dataSeriesFlag != 0) {
						return x;
					}
					if (!Double.isNaN(x)) {
						x = d;
						return x;
					}
				}
				i--;
			}

			if (dataSeriesFlag != 0) {
				break;
			}
		}
		return Double.NEGATIVE_INFINITY;
	}

	/**
	 * Returns the minimum y value of the data series, must be minimum one data point in this data series
	 * @return the minimum y value of the data series, must be minimum one data point in this data series
	 */
	public double getMinY() {
		return minY;
	}

	/**
	 * Returns the maximum y value of the data series, must be minimum one data point in this data series
	 * @return the maximum y value of the data series, must be minimum one data point in this data series
	 */
	public double getMaxY() {
		return maxY;
	}

	/**
	 * @param index - the index of the data to retrieve
	 * @return The actual y value at the given index
	 * @throws ArrayIndexOutOfBoundsException - In case the index is out of range.
	 */
	public double getY(int index) {
		return yData[index];
	}

	/**
	 * @return the number of x,y values
	 */
	public int getLength() {
		return yData.length;
	}

	/**
	 * @return the stored x data array
	 */
	public double[] getXdata() {
		return xData;
	}

	/**
	 * @return the stored y data array
	 */
	public double[] getYdata() {
		return yData;
	}

	/**
	 * Adds a listener that will be notified based on changes to this object.
	 * @param nameListener the listener to add
	 */
	public void addNameListener(DataSeriesNameListener nameListener) {
		if (dataSeriesFlag == 0) {
			if (nameListeners == null) {
				nameListeners = new ArrayList<DataSeriesNameListener>();
			}
		}
		nameListeners.add(nameListener);
	}

	/**
	 * Notifies the listeners that the name has been changed
	 */
	public void fireNameChanged() {
		int dataSeriesFlag = DataSeries.dataSeriesFlag;
		if (nameListeners == null) {
			return;
		}
		for (DataSeriesNameListener nameListener : nameListeners) {
			nameListener.nameChanged(this);
			if (dataSeriesFlag != 0) {
				break;
			}
		}
	}

	/*
	 * -----------------------------------------------------------BEGIN Replaceable ------------------------------------------------------------
	 */
	protected void writeReplace(DataSeriesValue dataSeriesValue) {
		dataSeriesValue.name = this.name;
		dataSeriesValue.xTitle = this.xTitle;
		dataSeriesValue.yTitle = this.yTitle;
		dataSeriesValue.xData = this.xData;
		dataSeriesValue.yData = this.yData;
		dataSeriesValue.minY = this.minY;
		dataSeriesValue.maxY = this.maxY;
	}

	/**
	 * @return an object which represents the state of this object. This method should be symmetric to the restoreState method.
	 */
	public Object writeReplace() throws ObjectStreamException {
		DataSeriesValue dataSeriesValue = new DataSeriesValue();
		writeReplace(dataSeriesValue);
		return dataSeriesValue;
	}

	/**
	 * @param object - the object to restore from
	 */
	public void restoreState(Object object) throws ObjectStreamException {
		DataSeriesValue v = (DataSeriesValue) object;
		name = v.name;
		xTitle = v.xTitle;
		yTitle = v.yTitle;
		xData = v.xData;
		yData = v.yData;
		minY = v.minY;
		maxY = v.maxY;
	}

	/*
	 * -----------------------------------------------------------END Replaceable ------------------------------------------------------
	 */

	/**
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		int dataSeriesFlag = DataSeries.dataSeriesFlag;
		final StringBuilder s = new StringBuilder(strings[2] + name + strings[0] + xTitle + strings[0] + yTitle + strings[0]
				+ getLength() + strings[0]);
		for (int i = 0; i < Math.min(5, yData.length);) {
			s.append("").append(getX(i)).append(strings[0]).append(getY(i)).append(
					strings[3]);
			i++;
			if (dataSeriesFlag != 0) {
				return s.toString();
			}
			if (dataSeriesFlag == 0) {
				continue;
			}
		}
		s.append(strings[1]);
		return s.toString();
	}

	// Layout of xData when the x values are computed (xData[0] is NaN)
	private static final int X_AUTO_TAG_INDEX = 0;
	private static final int X_AUTO_FIRST_INDEX = 1;
	private static final int X_AUTO_OFFSET_INDEX = 2;
	private static final int X_AUTO_INCREMENT_INDEX = 3;
	private static final int X_AUTO_LAST_INDEX = 4;

	/**
	 * Creates a compressed version of this data series. Points that fall on the same pixel are merged into one. The x range of the
	 * data series must be known for this to create meaningful values.
	 * @param pixelWidth pixel width of the data series range
	 * @param pixelHeight pixel height of the data series range
	 * @param xRange the x axis range
	 * @param yRange the y axis range
	 * @return the new compressed data series
	 */
	public DataSeries createCompressed(int pixelWidth, int pixelHeight, AxisRange xRange, AxisRange yRange) {
		int dataSeriesFlag = DataSeries.dataSeriesFlag;
		double maxX = xRange.getMax();
		double minX = xRange.getMin();
		double maxY = yRange.getMax();
		double minY = yRange.getMin();
		Map<DoubleInt, Integer> gridRectWIndex = new HashMap<DoubleInt, Integer>();

		int counter = 0;
		for (int i = 0; i < getLength();) {
			double x = getX(i);
			double y = getY(i);

			int plotX = (int) Math.round(x * pixelWidth / (maxX - minX));
			int plotY = (int) Math.round(y * pixelHeight / (maxY - minY));
			DoubleInt plotPoint = new DoubleInt(plotX, plotY);
			if (dataSeriesFlag == 0) {
				if (!gridRectWIndex.containsKey(plotPoint)) {
					gridRectWIndex.put(plotPoint, counter++);
				}
				i++;
			}
			if (dataSeriesFlag == 0) {
				continue;
			}
			AbstractDrawingNode.drawingCounter++;
			break;
		}

		Iterator<Map.Entry<DoubleInt, Integer>> iterator = gridRectWIndex.entrySet().iterator();

		double[] xData = new double[gridRectWIndex.size()];
		double[] yData = new double[gridRectWIndex.size()];
		while (iterator.hasNext()) {
			Map.Entry<DoubleInt, Integer> entry = iterator.next();
			int ind = entry.getValue();
			xData[ind] = entry.getKey().n1 * (maxX - minX) / pixelWidth;
			yData[ind] = entry.getKey().n2 * (maxY - minY) / pixelHeight;
			if (dataSeriesFlag != 0) {
				break;
			}
		}

		return new DataSeries(getName(), getXTitle(), getYTitle(), xData, yData);
	}

	public static int dataSeriesFlag = 0;

}
