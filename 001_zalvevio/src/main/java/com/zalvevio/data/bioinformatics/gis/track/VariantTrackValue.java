package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of a VariantTrackImpl; it holds only the common track state.
 */
public class VariantTrackValue extends AbstractTrackValue {

    /**
     * Keep at 1L; changing it makes stored values throw InvalidClassException on read.
     */
    private static final long serialVersionUID = 1L;
}
