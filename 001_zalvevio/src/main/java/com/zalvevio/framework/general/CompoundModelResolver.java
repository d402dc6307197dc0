/*
 * Maps the CompoundModelValue value class to the CompoundModel type, and returns a newly built,
 * unshared CompoundModel on every getReplaceable call.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.algorithms.newhmm.models.CompoundModel;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.probabilitymodels.CompoundModelValue;
import com.zalvevio.data.persistence.Resolvable;

final class CompoundModelResolver implements Resolvable
{
	public Class<?> getValueObjectClass()
	{
		return CompoundModelValue.class;
	}

	public Replaceable getReplaceable()
	{
		return new CompoundModel();
	}
}
