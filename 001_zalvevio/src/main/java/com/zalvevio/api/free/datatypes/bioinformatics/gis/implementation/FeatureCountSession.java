package com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.Iterator;
import java.util.SortedMap;

/**
 * A session that counts the features of a tracklet per bucket of its granularity.
 */
public interface FeatureCountSession extends TrackSession<SortedMap<Integer, Integer>> {

    /**
     * Adds the features of the result part to the counts: bucket start to number of features
     * that start in the bucket.
     */
    void updateBucket2Count(ResultPart<Iterator<Feature>> features, SortedMap<Integer, Integer> bucket2Count, Activity activity)
            throws InterruptedException;
}
