/*
 * Describes a byte parameter by its lower and upper limits, fixed at construction and returned by
 * the two getters exactly as passed in.
 */
package com.zalvevio.client.thin.model.command.algo.parameter.type;

import com.zalvevio.client.thin.model.command.algo.parameter.AlgoParameterValueType;

/**
 * Byte values, within optional limits (null when open).
 */
public class ValueTypeByte extends AlgoParameterValueType {

	/**
	 * Boxed Byte rather than byte, so null can mark an open side; unboxing a null limit throws a
	 * NullPointerException.
	 */
	private final Byte minimum;

	private final Byte maximum;

	public ValueTypeByte(Byte minimum, Byte maximum) {
		this.minimum = minimum;
		this.maximum = maximum;
	}

	public Byte getMinimum() {
		return minimum;
	}

	public Byte getMaximum() {
		return maximum;
	}
}
