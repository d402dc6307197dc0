package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.algorithm.parameter.ParameterGroup;
import com.zalvevio.api.base.util.IllegalArgumentExceptions;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.util.MapperTools;

import java.util.Collections;
import java.util.List;

abstract public class AbstractKeyBuilder<T, B> {

	private static final String UPPER_BOUND_ERROR = "";
	private static final String LOWER_BOUND_ERROR = "";

	AlgoParameters parameters;
	String uniqueKey;
	String key;
	String option;
	List<T> defaultValues;
	String shortDescription;
	String longDescription;
	int lowerMultiplicityBound;
	int upperMultiplicityBound;
	ParameterGroup group;
	Mapper<T, String> userFormatter;
	char valueSeparator;
	
	protected AbstractKeyBuilder(AlgoParameters parameters, String uniqueKey) {
		this.parameters = parameters;
		this.uniqueKey = uniqueKey;
		this.key = AlgoParametersInterpreter.getLocalKey(uniqueKey);
		option = key;
		shortDescription = key;
		longDescription = key;
		defaultValues = Collections.emptyList();
		userFormatter = MapperTools.<T>toStringMapper();
		// defaults
		lowerMultiplicityBound = 1;
		upperMultiplicityBound = 1;
		group = ParameterGroup.NULL;
		valueSeparator = ',';
	}

	final public B defaultsToNull() {
		defaultValues = Collections.emptyList();
		return (B) this;
	}
	
	final public B defaultsTo(final T defaultValue) {
		defaultValues = Collections.singletonList(defaultValue);
		return (B) this;
	}
	
	abstract public B defaultsTo(T... defaultValues);

	final public B withOptionKey(final String option) {
		this.option = option;
		return (B) this;
	}

	final public B labelled(final String shortDescription) {
		this.shortDescription = shortDescription;
		return (B) this;
	}

	final public B describedAs(final String longDescription) {
		this.longDescription = longDescription;
		return (B) this;
	}

	/**
	 * Sets a mandatory flag
	 * @return  this
	 */
	final public B mandatory() {
		lowerMultiplicityBound = 1;
		return (B) this; 
	}	

	/**
	 * Sets an optional flag
	 * @return  this
	 */
	final public B optional() {
		lowerMultiplicityBound = 0;
		return (B) this; 
	}	
	
	/**
	 * Sets the multiplicity of this key
	 * 
	 * @param lowerMultiplicityBound  greater than 0 means the key must be set
	 *                                at least this many times
	 * @param upperMultiplicityBound  must be equal to or greater than
	 *                                lowerMultiplicityBound, greater than 1
     *                                means key can be repeated up to this many
     *                                times
	 * @return                        this
	 */
	final public B withMultiplicity(final int lowerMultiplicityBound, final int upperMultiplicityBound) {
		if (lowerMultiplicityBound < 0) {
			throw new IllegalArgumentException(LOWER_BOUND_ERROR);
		}
		if (upperMultiplicityBound <= 0) {
			throw new IllegalArgumentException(UPPER_BOUND_ERROR);
		}
		IllegalArgumentExceptions.checkIsRange(lowerMultiplicityBound, upperMultiplicityBound);
		this.lowerMultiplicityBound = lowerMultiplicityBound;
		this.upperMultiplicityBound = upperMultiplicityBound;
		return (B) this;
	}
	
	final public B inGroup(final ParameterGroup group) {
		this.group = group == null ? ParameterGroup.NULL : group;
		return (B) this;
	}
	
	final public B userFormatter(Mapper<T, String> userFormatter) {
		this.userFormatter = userFormatter;
		return (B) this;
	}
	
	/**
	 * This method will bind and return an instance of the key type that this
	 * builder can build which will remember all properties of this builder.
	 * This method needs to be called at the end whenever this builder is used.
	 * 
	 * @return  key
	 */
	public abstract Key<T> done();
	
}
