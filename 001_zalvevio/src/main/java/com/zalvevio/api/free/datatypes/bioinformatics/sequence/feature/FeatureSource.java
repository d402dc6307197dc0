package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

import java.util.Iterator;
import java.util.Set;

/**
 * Implemented by objects maintaining features, or features of a 
 * particular extend (e.g the features of a sequence region). 
 * <p>
 * <i>In some cases a Sequence can be used as feature source
 * where only sub set of it's features are maintained. </i>
 * 
 * @see Feature
 */
public interface FeatureSource extends FeatureIterable {

	int getFeatureCount();
	
	int getFeatureCount( String type );

	int getFeatureCount( String type, int from, int to_exclusive );
	
	Iterator<Feature> getFeatureIterator( String type, int from, 
			int to_exclusive );

	int getFeatureCount( Set<String> types, int from, int to_exclusive );

	Iterator<Feature> getFeatureIterator( Set<String> types, int from, 
			int to_exclusive );

	Iterator<Feature> getFeatureIterator( int order, int from, 
			int to_exclusive );

	Iterator<Feature> getFeatureIterator( Set<String> types, int order, 
			int from, int to_exclusive );

	/**
	 * Get an iterator to iterate over all features of the 
	 * specified <code>type</code>, in an ascending order 
	 * (i.e increasing start position).
	 * <p>
	 * Feature with the same start point will also be ordered 
	 * by end point (i.e the shorter feature occurs before 
	 * then longer).
	 */
	Iterator<Feature> getSortedIterator( String type );

}
