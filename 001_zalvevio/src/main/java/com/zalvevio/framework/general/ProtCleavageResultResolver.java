/*
 * Pairs ProtCleavageResultValue with ProtCleavageResult, so the persistence registry can get a
 * newly built, unshared ProtCleavageResult whenever it resolves that value class.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage.ProtCleavageResult;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.protcleavage.ProtCleavageResultValue;
import com.zalvevio.data.persistence.Resolvable;

final class ProtCleavageResultResolver implements Resolvable
{
	public Class<?> getValueObjectClass()
	{
		return ProtCleavageResultValue.class;
	}

	public Replaceable getReplaceable()
	{
		return new ProtCleavageResult();
	}
}
