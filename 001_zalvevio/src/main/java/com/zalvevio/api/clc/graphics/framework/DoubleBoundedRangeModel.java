package com.zalvevio.api.clc.graphics.framework;

import javax.swing.DefaultBoundedRangeModel;

/**
 * A range model for scroll bars over ranges of doubles that may exceed the int range: the
 * doubles are divided by a factor that keeps them within half the int range.
 */
public class DoubleBoundedRangeModel extends DefaultBoundedRangeModel {

	private static final long serialVersionUID = 1L;
	private static final double LIMIT = Integer.MAX_VALUE / 2.0;

	private double factor = 1.0;

	public DoubleBoundedRangeModel() {
	}

	/**
	 * Sets the range with a minimum of 0 and the factor that fits the maximum into the int range.
	 */
	public void setDoubleRangeProperties(double value, double extent, double max, boolean adjusting) {
		// The factor is never below 1, so ranges that fit stay one to one. Example: max 4e9 over
		// LIMIT of about 1.07e9 gives a factor of about 3.73 and an iMax of about 1.07e9.
		factor = Math.max(1.0, max / LIMIT);
		int iMax = Math.max(0, toInt(max));
		int iExtent = Math.max(0, Math.min(iMax, toInt(extent)));
		// Clamped so that value + extent never exceeds iMax and value is never below 0.
		int iValue = Math.max(0, Math.min(iMax - iExtent, toInt(value)));
		setRangeProperties(iValue, iExtent, 0, iMax, adjusting);
	}

	/** @return the double turned into the units of the model. */
	public int toInt(double d) {
		// Rounding means getDoubleValue returns a multiple of the factor, not the exact double
		// set.
		return (int) Math.round(d / factor);
	}

	/** @return the value of the model in doubles. */
	public double getDoubleValue() {
		return getValue() * factor;
	}

	public double getDoubleExtent() {
		return getExtent() * factor;
	}

	/** Sets the value given in doubles. */
	public void setDoubleValue(double value) {
		setValue(toInt(value));
	}
}
