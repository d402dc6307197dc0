/*
 * Maps RestrictionMapValue to RestrictionMap and builds a new map through the no-argument
 * constructor whenever the registry asks this resolver for its replaceable.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionMap;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.restriction.RestrictionMapValue;
import com.zalvevio.data.persistence.Resolvable;

final class RestrictionMapResolver implements Resolvable
{
	public Class<?> getValueObjectClass()
	{
		return RestrictionMapValue.class;
	}

	public Replaceable getReplaceable()
	{
		return new RestrictionMap();
	}
}
