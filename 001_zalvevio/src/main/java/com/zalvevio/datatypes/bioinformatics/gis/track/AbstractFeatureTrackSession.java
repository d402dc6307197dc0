package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource;

import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Base class of the sessions of feature tracks: delivers the features of the given types from the
 * feature source of the tracklet.
 */
abstract class AbstractFeatureTrackSession extends FeatureNameTrackSession {

    /**
     * Passes the set of feature types on unchanged. The session delivers features of any of these
     * types from the tracklet's feature source.
     */
    public AbstractFeatureTrackSession(Executor executor, FeatureSource featureSource, Set<String> featureTypes, Tracklet<?> tracklet) {
        super(executor, featureSource, featureTypes, tracklet);
    }

    /**
     * Form for a single feature type; otherwise the same as the constructor above.
     */
    public AbstractFeatureTrackSession(Executor executor, FeatureSource featureSource, String featureType, Tracklet<?> tracklet) {
        super(executor, featureSource, featureType, tracklet);
    }
}
