/*
 * Describes a long parameter by its lower and upper limits, fixed at construction and returned by
 * the getters unchanged.
 */
package com.zalvevio.client.thin.model.command.algo.parameter.type;

import com.zalvevio.client.thin.model.command.algo.parameter.AlgoParameterValueType;

/**
 * Long values, within optional limits (null when open).
 */
public class ValueTypeLong extends AlgoParameterValueType {

	/**
	 * Boxed Long, so null can stand for no limit; unboxing a null throws a NullPointerException.
	 */
	private final Long min;

	private final Long max;

	public ValueTypeLong(Long min, Long max) {
		this.min = min;
		this.max = max;
	}

	public Long getMin() {
		return min;
	}

	public Long getMax() {
		return max;
	}
}
