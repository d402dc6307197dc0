/*
 * Pairs RestrictionFragmentTableModelValue with RestrictionFragmentTableModel and returns a new
 * fragment table model each time; it is one of several sequence-cutter resolvers that
 * ResolverRegistrator registers together.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionFragmentTableModel;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.restriction.RestrictionFragmentTableModelValue;
import com.zalvevio.data.persistence.Resolvable;

final class RestrictionFragmentTableModelResolver implements Resolvable
{
	public Class<?> getValueObjectClass()
	{
		return RestrictionFragmentTableModelValue.class;
	}

	public Replaceable getReplaceable()
	{
		return new RestrictionFragmentTableModel();
	}
}
