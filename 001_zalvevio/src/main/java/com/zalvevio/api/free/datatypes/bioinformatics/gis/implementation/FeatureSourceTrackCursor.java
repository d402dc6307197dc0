/*
 * Walks the features of one or more types from a feature source as track items, pairing each
 * feature with the tracklet. The underlying iterator is built lazily on the first hasNext or next
 * call and then reused, so the cursor makes a single pass. The element count is summed per type
 * from the feature source and cached on first request.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation;

import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.FeatureTrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource;

import java.util.Iterator;
import java.util.Set;

public class FeatureSourceTrackCursor implements TrackCursor<Feature> {

    final Tracklet<Feature> tracklet;

    final FeatureSource fs;

    /**
     * Feature type names to walk; being a set, each type is counted and iterated once.
     */
    final Set<String> featureTypes;

    /**
     * Null until getElementCount first runs, then the cached sum.
     */
    Integer elementCount = null;

    private Iterator<Feature> sortedIterator = null;

    public FeatureSourceTrackCursor(FeatureSource fs, Set<String> type, Tracklet<Feature> tracklet) {
        super();
        this.fs = fs;
        this.tracklet = tracklet;
        this.featureTypes = type;
    }

    public FeatureSourceTrackCursor(FeatureSource fs, String type, Tracklet<Feature> tracklet) {
        this(fs, CreateSet.of(type), tracklet);
    }

    private Iterator<Feature> getSortedIterator() {
        if (sortedIterator == null) {
            // One type uses the feature source's own sorted iterator directly; any other size,
            // including an empty set, falls through to the merged iterator, which is handed this
            // cursor.
            if (featureTypes.size()==1) {
                sortedIterator =  getFeatureSource().getSortedIterator(featureTypes.iterator().next());
                return sortedIterator;
            }
            // several feature types: iterate over all of them together
            sortedIterator = new MergedFeatureIterator(this);
        }
        return sortedIterator;
    }

    FeatureSource getFeatureSource() {
        return fs;
    }

    public int getElementCount() {
        if (elementCount==null) {
            // Example: counts of 4 and 7 for two types give a cached count of 11.
            int sum = 0;
            for(String type : featureTypes) {
                sum += getFeatureSource().getFeatureCount(type);
            }
            elementCount = sum;
        }
        return elementCount;
    }

    @Override
    public boolean hasNext() {
        return getSortedIterator().hasNext();
    }

    @Override
    public TrackItem<Feature> next() {
        return new FeatureTrackItem(getSortedIterator().next(), getTracklet());
    }

    @Override
    public void close() {
    }

    private Tracklet<Feature> getTracklet() {
        return this.tracklet;
    }
}
