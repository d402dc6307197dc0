package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.math.misc.Aggregate;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public abstract class AbstractPositionalEvaluator<T> implements PositionalEvaluator<T> {
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns an empty set.
	 * 
	 * @return an empty set
	 */
	public Set<Aggregate> getSupportedAggregates() {
		return EnumSet.noneOf(Aggregate.class);
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation throws an unsupported operation exception.
	 */
	public void getAggregateValuesNoNan(T object, int fromInclusive, int toExclusive,
			Map<Aggregate, Float> destination) {
		throw new UnsupportedOperationException();
	}

}
