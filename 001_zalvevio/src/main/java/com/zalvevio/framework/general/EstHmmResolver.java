/*
 * Pairs EstHmmValue with EstHmmObject for the resolver registry; each getReplaceable call builds a
 * separate EstHmmObject instance.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.datatypes.hmm.EstHmmObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.hmm.EstHmmValue;
import com.zalvevio.data.persistence.Resolvable;

final class EstHmmResolver implements Resolvable
{
	public Class<?> getValueObjectClass()
	{
		return EstHmmValue.class;
	}

	public Replaceable getReplaceable()
	{
		return new EstHmmObject();
	}
}
