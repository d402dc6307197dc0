package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

/**
 * Interface for symbol tracks.
 * 
 * @fowler SUPERTYPE { com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track<SymbolSource> }
 */
public interface SymbolTrack extends Track<SymbolSource> {



    /**
     * Returns the alphabet of symbols
     * @return Alphabet
     */
    public Alphabet getAlphabet();

    
    /**
     * Retrieve the tracklet of a chromosome.
     * @param chromosome     Chromosome of the tracklet to retrieve.
     * @return Resulting SymbolTracklet 
     *
     */
    public SymbolTracklet getTracklet(Chromosome chromosome);

    
    

}
