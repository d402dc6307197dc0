package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of a BandTrackImpl; it holds only the common track state.
 */
public class BandTrackValue extends AbstractTrackValue {

    /**
     * No fields of its own; only the class selects the kind of track.
     */
    private static final long serialVersionUID = 1L;
}
