package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of a MatchListTracklet whose coverage statistics sit behind a lazy
 * reference: the ids of that reference.
 */
public class MatchListTrackletValue3 extends AbstractClcObjectTrackletValue {

    private static final long serialVersionUID = 1L;

    public Object reference;
    /**
     * Only the two ids of the statistics are written; a missing String reads as null and the int
     * as 0.
     */
    public String coverageStatsDataUniqueId;
    public int coverageStatsDataId;
}
