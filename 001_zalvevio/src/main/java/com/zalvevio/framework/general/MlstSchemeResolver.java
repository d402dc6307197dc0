/*
 * Maps MlstSchemeValue to MlstScheme and creates a new scheme through its no-argument constructor
 * whenever the registry asks for the replaceable.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.datatypes.bioinformatics.mlst.MlstScheme;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.mlst.MlstSchemeValue;
import com.zalvevio.data.persistence.Resolvable;

final class MlstSchemeResolver implements Resolvable
{
	public Class<?> getValueObjectClass()
	{
		return MlstSchemeValue.class;
	}

	public Replaceable getReplaceable()
	{
		return new MlstScheme();
	}
}
