/*
 * Maps ProtCleavageTableModelValue to ProtCleavageTableModel; it is registered right after the
 * cleavage result resolver, and each call builds a new table model.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage.ProtCleavageTableModel;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.protcleavage.ProtCleavageTableModelValue;
import com.zalvevio.data.persistence.Resolvable;

final class ProtCleavageTableModelResolver implements Resolvable
{
	public Class<?> getValueObjectClass()
	{
		return ProtCleavageTableModelValue.class;
	}

	public Replaceable getReplaceable()
	{
		return new ProtCleavageTableModel();
	}
}
