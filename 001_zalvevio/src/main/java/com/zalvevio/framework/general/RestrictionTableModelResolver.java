/*
 * Links RestrictionTableModelValue to a new RestrictionMapTableModel, the same pairing
 * RestrictionMapTableModelResolver declares; this resolver is the first one registerAll registers.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionMapTableModel;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.restriction.RestrictionTableModelValue;
import com.zalvevio.data.persistence.Resolvable;

final class RestrictionTableModelResolver implements Resolvable
{
	public Class<?> getValueObjectClass()
	{
		return RestrictionTableModelValue.class;
	}

	public Replaceable getReplaceable()
	{
		return new RestrictionMapTableModel();
	}
}
