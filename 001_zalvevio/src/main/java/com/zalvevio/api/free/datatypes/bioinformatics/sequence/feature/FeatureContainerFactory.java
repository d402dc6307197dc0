package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

public interface FeatureContainerFactory {
	
	/**
	 * Creates a new {@link FeatureContainer} for features from a sequence/molecule 
	 * of the given length, or greater.
	 */
	FeatureContainer createFeatureContainer( int length );

}
