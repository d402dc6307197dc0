package com.zalvevio.data.bioinformatics.gis.track;

/**
 * An older persisted form of a MatchListTracklet that refers to its reference sequence
 * directly; it is only read.
 */
public class SelfcontainedMatchListTrackletValue extends AbstractClcObjectTrackletValue {

    private static final long serialVersionUID = 1L;

    /**
     * Existing data is read into these fields, so their names and types must not change; a changed
     * type fails the read.
     */
    public Object referenceSequence;
    public Object coverageStatsData;
}
