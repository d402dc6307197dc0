package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

/**
 * Interface of tracklets for alignment tracks.
 * @fowler SUPERTYPE { com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet; }
 */
public interface MatchTracklet extends com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet<ScatteredLocalAlignment> {


    /**
     * Returns the track this tracklet is part of.
     * @return Track this tracklet is part of.
     */
    public MatchTrack getTrack ();


    /**
     * Returns the alignment as a MatchList.
     * @return Alignment as a MatchList.
     * @throws TrackDataAccessException
     */
    public MatchList asMatchList ();

    
    /**
     * Returns the reference aligned with the tracklet.
     * @return Reference aligned with the tracklet.
     * @throws TrackDataAccessException
     */
    public SymbolSource getReferenceSequence();

    
}
