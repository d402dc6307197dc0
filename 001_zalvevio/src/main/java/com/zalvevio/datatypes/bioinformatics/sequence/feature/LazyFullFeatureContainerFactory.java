/*
 * Factory that builds a LazyFullFeatureContainer for a sequence, passing the sequence length
 * straight to its constructor, so each call returns a new, separate container.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureContainer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureContainerFactory;

public class LazyFullFeatureContainerFactory implements FeatureContainerFactory {

	@Override
	public FeatureContainer createFeatureContainer(int sequenceLength) {
		return new LazyFullFeatureContainer(sequenceLength);
	}

}
