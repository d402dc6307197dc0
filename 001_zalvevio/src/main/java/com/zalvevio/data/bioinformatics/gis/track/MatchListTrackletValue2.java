package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of a MatchListTracklet whose coverage statistics are held eagerly.
 */
public class MatchListTrackletValue2 extends AbstractClcObjectTrackletValue {

    private static final long serialVersionUID = 1L;

    public Object reference;
    /**
     * Held eagerly: the whole statistics object graph is written inside this value.
     */
    public Object coverageStatsData;
}
