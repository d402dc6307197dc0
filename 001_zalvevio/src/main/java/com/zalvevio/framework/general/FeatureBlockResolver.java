/*
 * Resolves FeaturesBlockValue to a FeatureBlock, building a new block on each getReplaceable call.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureBlock;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.feature.FeaturesBlockValue;
import com.zalvevio.data.persistence.Resolvable;

final class FeatureBlockResolver implements Resolvable
{
	/**
	 * The same name constant is passed to every FeatureBlock this resolver builds, because the
	 * FeatureBlock constructor takes a string.
	 */
	private static final String blockName = "";
	public Class<?> getValueObjectClass()
	{
		return FeaturesBlockValue.class;
	}

	public Replaceable getReplaceable()
	{
		return new FeatureBlock(blockName);
	}
}
