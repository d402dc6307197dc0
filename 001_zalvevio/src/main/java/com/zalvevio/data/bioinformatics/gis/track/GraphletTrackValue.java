package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of a GraphletTrackImpl; it holds only the common track state.
 */
public class GraphletTrackValue extends AbstractTrackValue {

    /**
     * No fields of its own; the common track state is held in AbstractTrackValue.
     */
    private static final long serialVersionUID = 1L;
}
