/*
 * Declares a typed, serializable setting with an option string, short and long descriptions, a
 * value definition, a mandatory flag, and one or several values of type T, whose class getType
 * returns.
 */
package com.zalvevio.api.base.algorithm.parameter;

import java.io.Serializable;
import java.util.List;

/**
 * A Parameter is a kind of setting.
 */
public interface Parameter<T> extends Serializable
{
	public abstract String getOption();

	public abstract String getShortDescription();

	public abstract String getLongDescription();

	public abstract ParameterValueDefinition getValueDefinition();

	public abstract boolean isMandatory();

	public abstract List<T> getValues();

	public abstract T getValue();

	public void setValue(T value);

	public abstract void setValues(List<T> values);

	public abstract Class<T> getType();

}
