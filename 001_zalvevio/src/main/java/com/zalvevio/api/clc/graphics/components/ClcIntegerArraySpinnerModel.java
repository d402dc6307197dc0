package com.zalvevio.api.clc.graphics.components;

import javax.swing.AbstractSpinnerModel;

/**
 * A spinner model that steps through a sorted array of integers. A value typed in that is not
 * in the array is kept; the arrows then go to the nearest array values above and below it.
 */
public class ClcIntegerArraySpinnerModel extends AbstractSpinnerModel {

	private static final long serialVersionUID = 1L;

	private final int[] values;
	private Integer value;

	/**
	 * @param values the values, in increasing order
	 * @param index the index of the first value
	 */
	public ClcIntegerArraySpinnerModel(int[] values, int index) {
		// The array is copied, so later changes to the caller's array do not change the steps.
		this.values = values.clone();
		// An out-of-range index is clamped to the array: index 7 with five values picks the last
		// one. An empty array throws here.
		this.value = Integer.valueOf(values[Math.max(0, Math.min(values.length - 1, index))]);
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		if (!(value instanceof Number)) {
			throw new IllegalArgumentException("" + value);
		}
		// Any Number is cut to an int, so 2.9 becomes 2.
		Integer v = Integer.valueOf(((Number) value).intValue());
		// Listeners are told only when the value really changes.
		if (!v.equals(this.value)) {
			this.value = v;
			fireStateChanged();
		}
	}

	/** @return the least array value above the present one, or null. */
	public Object getNextValue() {
		// The first larger value is the least one only because the array is in increasing order.
		for (int v : values) {
			if (v > value.intValue()) {
				return Integer.valueOf(v);
			}
		}
		return null;
	}

	/** @return the greatest array value below the present one, or null. */
	public Object getPreviousValue() {
		for (int i = values.length - 1; i >= 0; i--) {
			if (values[i] < value.intValue()) {
				return Integer.valueOf(values[i]);
			}
		}
		return null;
	}
}
