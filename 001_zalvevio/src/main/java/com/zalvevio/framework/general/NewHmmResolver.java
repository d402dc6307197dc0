/*
 * Pairs NewHmmValue with NewHmm, building a new NewHmm through its no-argument constructor on
 * every getReplaceable call.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.algorithms.newhmm.hmm.NewHmm;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.probabilitymodels.NewHmmValue;
import com.zalvevio.data.persistence.Resolvable;

final class NewHmmResolver implements Resolvable
{
	public Class<?> getValueObjectClass()
	{
		return NewHmmValue.class;
	}

	public Replaceable getReplaceable()
	{
		return new NewHmm();
	}
}
