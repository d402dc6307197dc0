package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of a GraphTrackImpl; it holds only the common track state.
 */
public class GraphTrackValue extends AbstractTrackValue {

    /**
     * No fields of its own; all of its state sits in AbstractTrackValue.
     */
    private static final long serialVersionUID = 1L;
}
