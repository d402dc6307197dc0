/*
 * Describes an integer parameter by its lower and upper limits, fixed at construction and returned
 * by the getters unchanged.
 */
package com.zalvevio.client.thin.model.command.algo.parameter.type;

import com.zalvevio.client.thin.model.command.algo.parameter.AlgoParameterValueType;

/**
 * Integer values, within optional limits (null when open).
 */
public class ValueTypeInteger extends AlgoParameterValueType {

	/**
	 * Boxed Integer rather than int, so null can mark an open side; check for null before
	 * unboxing.
	 */
	private final Integer min;

	private final Integer max;

	public ValueTypeInteger(Integer min, Integer max) {
		this.min = min;
		this.max = max;
	}

	public Integer getMin() {
		return min;
	}

	public Integer getMax() {
		return max;
	}
}
