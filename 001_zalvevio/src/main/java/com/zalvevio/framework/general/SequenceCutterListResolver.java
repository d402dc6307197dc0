/*
 * Maps SequenceCutterListValue to SequenceCutterList, building a separate list object through its
 * no-argument constructor on every getReplaceable call the registry makes.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterList;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.restriction.SequenceCutterListValue;
import com.zalvevio.data.persistence.Resolvable;

final class SequenceCutterListResolver implements Resolvable
{
	public Class<?> getValueObjectClass()
	{
		return SequenceCutterListValue.class;
	}

	public Replaceable getReplaceable()
	{
		return new SequenceCutterList();
	}
}
