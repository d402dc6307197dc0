package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of a SymbolTrackImpl: the common track state and the type of the alphabet.
 */
public class SymbolTrackValue extends AbstractTrackValue {

    private static final long serialVersionUID = 1L;

    /**
     * Stored as a String; a stream lacking it reads null here.
     */
    public String alphabet;
}
