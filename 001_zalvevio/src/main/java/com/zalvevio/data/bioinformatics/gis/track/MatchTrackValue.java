package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of a MatchTrackImpl; it holds only the common track state.
 */
public class MatchTrackValue extends AbstractTrackValue {

    /**
     * Keep this id fixed: without it the JVM derives one from the class shape, and any edit would
     * make existing data unreadable.
     */
    private static final long serialVersionUID = 1L;
}
