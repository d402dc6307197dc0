/*
 * Adapts a FeatureContainer to the FeatureSource view. Every count, iterator and cleanup call is
 * forwarded to the wrapped container. The only state kept here is the container reference and a
 * length fixed at construction, which getLength reports without consulting the container.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.base.misc.Cleanupable;

import java.util.Iterator;
import java.util.Set;

/**
 * Implements a FeatureSource using a FeatureContainer 
 */
public final class ContainerFeatureSource implements
		FeatureSource, Cleanupable {
	
	private final FeatureContainer container;
	/**
	 * Reported as-is by getLength; nothing here checks it against the positions of the features
	 * held in the container.
	 */
	private final int length;
	
	public ContainerFeatureSource( FeatureContainer container, int length ) {
		this.container = container;
		this.length = length;
	}

	public int getLength() {
		return length;
	}

	public Set<String> getFeatureTypes() {
		return container.getFeatureTypes();
	}

	public int getFeatureCount() {
		return container.getFeatureCount();
	}

	public Iterator<Feature> getFeatureIterator() {
		return container.getIterator();
	}

	public int getFeatureCount( String featureType ) {
		return container.getFeatureCount( featureType );
	}

	public Iterator<Feature> getFeatureIterator( String featureType ) {
		return container.getIterator( featureType );
	}

	public int getFeatureCount( String featureType, int from, int to ) {
		return container.getFeatureCount( featureType, from, to );
	}

	public Iterator<Feature> getFeatureIterator( String featureType, int from, int to ) {
		// Range methods without an order parameter pass 0 as the order argument to the container.
		return container.getIterator( featureType, from, to, 0 );
	}

	public int getFeatureCount( Set<String> featureTypes, int from, int to ) {
		return container.getFeatureCount( featureTypes, from, to );
	}

	public Iterator<Feature> getFeatureIterator( Set<String> featureTypes, int from, int to ) {
		return container.getIterator( featureTypes, from, to, 0 );
	}

	public Iterator<Feature> getFeatureIterator( int from, int to, int order ) {
		// The cast selects the Set overload of getIterator, since a bare null would match both the
		// String and Set versions and not compile.
		return container.getIterator( (Set<String>) null, from, to, order );
	}

	public Iterator<Feature> getFeatureIterator( Set<String> featureTypes, int from, int to, int order ) {
		return container.getIterator( featureTypes, from, to, order );
	}

	public Iterator<Feature> getSortedIterator( String order ) {
		return container.getSortedIterator( order );
	}

	public void cleanup() {
		container.cleanup();
	}

}
