package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of a ExpressionTrackImpl; it holds only the common track state.
 */
public class ExpressionTrackValue extends AbstractTrackValue {

    /**
     * No fields of its own; all of its state is in AbstractTrackValue.
     */
    private static final long serialVersionUID = 1L;
}
