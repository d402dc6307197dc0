/*
 * Concrete feature track session that adds nothing to AbstractFeatureTrackSession. Both
 * constructors only forward the executor, the feature source, the tracklet and either a set of
 * names or a single name.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.FeatureTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource;

import java.util.Set;
import java.util.concurrent.Executor;

class FeatureTrackSessionImpl extends AbstractFeatureTrackSession implements FeatureTrackSession {

    public FeatureTrackSessionImpl(Executor executor, FeatureSource featureSource, Set<String> set, Tracklet<?> tracklet) {
        super(executor, featureSource, set, tracklet);
    }

    public FeatureTrackSessionImpl(Executor executor, FeatureSource featureSource, String name, Tracklet<?> tracklet) {
        super(executor, featureSource, name, tracklet);
    }

}
