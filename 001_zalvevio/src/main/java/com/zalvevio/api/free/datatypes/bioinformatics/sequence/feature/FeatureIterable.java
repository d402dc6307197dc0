package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

import java.util.Iterator;
import java.util.Set;

public interface FeatureIterable {
	
	/**
	 * Gets the length/size of the underlying monomer sequence / 
	 * structure (e.g number of bases for a DNA sequence).
	 * <p>
	 * This can be used to signal the number of valid "positions" 
	 * (from position 0, inclusive, until position length, exclusive).
	 */
	int getLength();

	Set<String> getFeatureTypes();

	Iterator<Feature> getFeatureIterator();

	Iterator<Feature> getFeatureIterator( String type );

}
