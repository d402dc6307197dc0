package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.ParameterValidationHandler;
import com.zalvevio.api.base.algorithm.parameter.ParameterGroup;
import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.List;

/**
 * A typed handle on one parameter of an {@link com.zalvevio.api.base.algorithm.parameter.AlgoParameters}.
 * Keys are made by the builders of {@link Keys}; they read and write the parameter and know its
 * descriptions, defaults, multiplicity and group. As a {@link Source} a key gives its current (first) value.
 *
 * @param <T> the type of the values
 */
public interface Key<T> extends Source<T> {

	/**
	 * @return the local name of the key (unique within its interpreter)
	 */
	String getKey();

	/**
	 * @return the name of the key within the parameters, made of the class key and the local key
	 */
	String getUniqueKey();

	/**
	 * @return the option name used on command lines
	 */
	String getOption();

	/**
	 * AbstractKey uses this text as the label of the values it adds to a history entry.
	 */
	String getShortDescription();

	/**
	 * TokenKeyImpl passes this, together with the option and the short description, whenever it
	 * writes the parameter.
	 */
	String getLongDescription();

	ParameterGroup getGroup();

	/**
	 * @return the type of the values
	 */
	Class<T> getType();

	/**
	 * @return true if at least one value must be set
	 */
	boolean isMandatory();

	/**
	 * @return the lower (n1) and upper (n2) bound of the number of values
	 */
	DoubleInt getMultiplicity();

	/**
	 * @return the first value, or null if none is set
	 */
	T get();

	/**
	 * @return all values
	 */
	List<T> getAll();

	/**
	 * @return the first default value, or null if there is none
	 */
	T getDefault();

	/**
	 * Sets the value; null clears it.
	 */
	void put(T value);

	/**
	 * Sets the values; null clears them.
	 */
	void putAll(List<T> values);

	/**
	 * Sets the default values.
	 */
	void putDefault();

	/**
	 * Checks the current values: missing mandatory values and invalid values are posted to the handler.
	 */
	void validateCurrent(ParameterValidationHandler handler, ApplicationContext context);

	/**
	 * Checks a value as if it were the value of this key: a missing mandatory value (null) and an
	 * invalid value are posted to the handler.
	 */
	void validate(T value, ParameterValidationHandler handler, ApplicationContext context);

	/**
	 * Adds the current values of this key to the history entry.
	 */
	void enrichHistoryEntry(HistoryEntry entry);
}
