package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;

import java.util.List;

/**
 * Stored set of matches against one main sequence, indexed from 0 to getMatchCount() minus 1.
 */
public interface MatchList extends BasicSequenceAccessible, Iterable<ScatteredLocalAlignment> {
    /**
     * Return main sequence length.
     *
     */
    int getMainSequenceLength();

    boolean isCircular();

    /**
     * Gets the number of matches in the match list.
     */
    int getMatchCount();

    /**
     * Gets the number of reads in the match list.
     */
    int getReadCount();

    /**
     * Valid match numbers are 0 to getMatchCount() minus 1, the same indices that
     * LookAheadIterator walks.
     */
    ScatteredLocalAlignment getMatch(int matchNumber);

    int getMatchNumber(ScatteredLocalAlignment readref);

    int getMatchNumber(String readRefName);

    /**
     * Returns the underlying table of matches.
     *
     */
    List<ScatteredLocalAlignment> getMatches();

    /**
     * Get access to global alignment object.
     *
     */
    GlobalAlignment getGlobalAlignment();

    /**
     * Gets the statistics object.
     *
     */
    SequenceClusterStatistics getStatistics();

    /**
     * Read groups are addressed one-based by a match's read group index, and index 0 means the
     * match has no group.
     */
    List<ReadGroup> getReadGroups();
}
