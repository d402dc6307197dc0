/*
 * Pairs one track item with a list of iterators over the items that overlap it. Both values are
 * stored and returned exactly as passed in, so callers share the same list and the same iterators.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor;

import java.util.Iterator;
import java.util.List;

/**
 * A track item together with the items overlapping it.
 */
public class TrackOverlapElement<T> {
	final TrackItem<T> item;
	/**
	 * The getter hands out this same list, and iterators are single-pass, so consuming one from
	 * any caller exhausts it for every other holder.
	 */
	final List<Iterator<TrackItem<?>>> overlapping;

	public TrackOverlapElement(TrackItem<T> item, List<Iterator<TrackItem<?>>> overlapping) {
		this.item = item;
		this.overlapping = overlapping;
	}

	public TrackItem<T> getItem(){
		return this.item;
	}

	public List<Iterator<TrackItem<?>>> getOverlappingItems(){
		return this.overlapping;
	}
}
