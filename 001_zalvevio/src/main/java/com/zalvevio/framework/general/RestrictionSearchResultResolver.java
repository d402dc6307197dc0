/*
 * Pairs RestrictionSearchResultValue with RestrictionSearchResult, so the resolver registry can
 * produce a newly built search result object for that value class on each request.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionSearchResult;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.restriction.RestrictionSearchResultValue;
import com.zalvevio.data.persistence.Resolvable;

final class RestrictionSearchResultResolver implements Resolvable
{
	public Class<?> getValueObjectClass()
	{
		return RestrictionSearchResultValue.class;
	}

	public Replaceable getReplaceable()
	{
		return new RestrictionSearchResult();
	}
}
