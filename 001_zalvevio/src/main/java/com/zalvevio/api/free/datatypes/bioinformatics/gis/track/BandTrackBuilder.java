/*
 * Binds the generic track builder to features, band tracks and band tracklets.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

/**
 * Builder interface for Band Tracks.
 */
public interface BandTrackBuilder extends TrackBuilder<Feature, BandTrack, BandTracklet> {
    /**
     * Declared to return a BandTrack directly.
     */
    public BandTrack finish();
}
