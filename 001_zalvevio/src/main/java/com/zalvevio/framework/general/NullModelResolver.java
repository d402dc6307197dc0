/*
 * Links NullModelValue to NullModel; like the other probability-model resolvers, it returns a
 * newly built instance from each getReplaceable call.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.algorithms.newhmm.models.NullModel;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.probabilitymodels.NullModelValue;
import com.zalvevio.data.persistence.Resolvable;

final class NullModelResolver implements Resolvable
{
	public Class<?> getValueObjectClass()
	{
		return NullModelValue.class;
	}

	public Replaceable getReplaceable()
	{
		return new NullModel();
	}
}
