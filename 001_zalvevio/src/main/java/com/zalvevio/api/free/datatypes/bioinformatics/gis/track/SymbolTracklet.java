package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

/**
 * Interface of a tracklet which is also a symbol source.
 * @fowler SUPERTYPE { com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet<SymbolSource>; }
 */
public interface SymbolTracklet extends Tracklet<SymbolSource> {

    /**
     * Returns the track this tracklet is part of.
     * @return Track this tracklet is part of.
     */
    public SymbolTrack getTrack ();

    /**
     * Returns the tracklet as a symbol source.
     * @return Symbol source of this tracklet.
     */
    public SymbolSource asSymbolSource();
    
}
