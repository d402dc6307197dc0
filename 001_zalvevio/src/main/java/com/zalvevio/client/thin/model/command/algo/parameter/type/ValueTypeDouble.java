/*
 * Describes a decimal parameter by two optional limits, each with its own flag telling whether the
 * limit value itself is allowed; all four are fixed at construction and read back through getters.
 */
package com.zalvevio.client.thin.model.command.algo.parameter.type;

import com.zalvevio.client.thin.model.command.algo.parameter.AlgoParameterValueType;

/**
 * Decimal values, within optional limits (null when open), each of which may be inclusive.
 */
public class ValueTypeDouble extends AlgoParameterValueType {

	private final Double min;

	/**
	 * Has meaning only when min is non-null; for example, with min 0.0 and this flag false, 0.0
	 * falls outside the range while 0.1 falls inside it.
	 */
	private final boolean minInclusive;

	private final Double max;

	private final boolean maxInclusive;

	public ValueTypeDouble(Double min, boolean minInclusive, Double max, boolean maxInclusive) {
		this.min = min;
		this.minInclusive = minInclusive;
		this.max = max;
		this.maxInclusive = maxInclusive;
	}

	public Double getMin() {
		return min;
	}

	public boolean isMinInclusive() {
		return minInclusive;
	}

	public Double getMax() {
		return max;
	}

	public boolean isMaxInclusive() {
		return maxInclusive;
	}
}
