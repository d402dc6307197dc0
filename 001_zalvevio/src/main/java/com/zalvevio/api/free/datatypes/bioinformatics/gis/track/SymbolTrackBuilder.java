package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

/**
 * Interface for symbol tracks builders
 * 
 * @fowler SUPERTYPE { com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackBuilder<SymbolSource,SymbolTrack,SymbolTracklet> }
 */
public interface SymbolTrackBuilder extends TrackBuilder<SymbolSource, SymbolTrack, SymbolTracklet> {
    
    /**
     * Returns the resulting symbol track.
     * @return Resulting SymbolTrack
     */
    public SymbolTrack finish();
    
    /**
     * Returns the resulting symbol track.
     * @param name     Name of the resulting symbol track.
     * @return Resulting SymbolTrack
     *
     */
    public SymbolTrack finish( String name );
    
}
