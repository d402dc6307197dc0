package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of an AlphabetTrackType: the name and the type of the alphabet.
 */
public class AlphabetTrackTypeValue extends AbstractTrackTypeValue {

    private static final long serialVersionUID = 1L;

    /**
     * Typed Object; the reader must cast it to the alphabet type.
     */
    public Object alphabet;
}
