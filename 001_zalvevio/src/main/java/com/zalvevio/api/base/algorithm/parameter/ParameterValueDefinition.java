package com.zalvevio.api.base.algorithm.parameter;

import java.io.Serializable;

/**
 * Describes the values that a {@link Parameter} accepts (range, choices, format).
 *
 * @param <T> the type of the values
 */
public interface ParameterValueDefinition<T> extends Serializable
{
	/**
	 * @return a human readable description of the accepted values
	 */
	public abstract String getDefinition();
}
