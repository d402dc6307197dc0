/*
 * Exposes a feature source as a band track session by handing the executor, source, a fixed track
 * name and the tracklet to the feature track session superclass, and adds no behaviour of its own.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.BandTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource;

import java.util.concurrent.Executor;

/**
 * Session implementation of a band track.
 */
class BandTrackSessionImpl extends FeatureTrackSessionImpl implements BandTrackSession {
    // Properties
    private static final String trackName;

    public BandTrackSessionImpl(Executor executor, FeatureSource dataSource, Tracklet<?> tracklet)
    {
        // The static block assigns trackName when the class is initialised, before any instance
        // can be built, so the value is set by the time this super call reads it.
        super(executor, dataSource, trackName, tracklet);
    }

    static {
        trackName = "".intern();
    }
}
