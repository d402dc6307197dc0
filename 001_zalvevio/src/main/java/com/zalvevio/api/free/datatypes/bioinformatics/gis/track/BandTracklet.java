package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

public interface BandTracklet extends Tracklet<Feature> {

    /**
     * Gets the track that this tracklet belongs to, typed as a band track.
     * @return the underlying track
     */
    public BandTrack getTrack();
}
