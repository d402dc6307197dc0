/*
 * Pairs SingleFrequencyModelValue with SingleFrequencyModel and returns a new model on each call;
 * it is one of the probability-model resolvers registered beside CompoundModelResolver and
 * NullModelResolver.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.algorithms.newhmm.models.SingleFrequencyModel;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.probabilitymodels.SingleFrequencyModelValue;
import com.zalvevio.data.persistence.Resolvable;

final class SingleFrequencyModelResolver implements Resolvable
{
	public Class<?> getValueObjectClass()
	{
		return SingleFrequencyModelValue.class;
	}

	public Replaceable getReplaceable()
	{
		return new SingleFrequencyModel();
	}
}
