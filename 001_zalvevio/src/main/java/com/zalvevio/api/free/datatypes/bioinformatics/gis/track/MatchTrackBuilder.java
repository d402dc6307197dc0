/*
 * Builder that gathers ScatteredLocalAlignment items into MatchTracklet parts and ends with a
 * MatchTrack; one finish overload also takes a track name.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

/**
 * Interface for building match tracklets for constructing MatchTracks.
 */
public interface MatchTrackBuilder
        extends TrackBuilder<ScatteredLocalAlignment, MatchTrack, MatchTracklet>
{

    public abstract MatchTrack finish();

    public abstract MatchTrack finish(String trackName);
}
