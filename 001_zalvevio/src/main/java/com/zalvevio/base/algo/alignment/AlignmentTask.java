package com.zalvevio.base.algo.alignment;

import com.zalvevio.api.base.persistence.PersistenceException;

/**
 * A task that aligns the sequences of a collection against each other.
 */
public interface AlignmentTask
{
    /**
     * Sets the sequences that are searched for seeds.
     */
    void setSequences(SequenceCollection sequences);

    /**
     * Sets the sequences that are aligned.
     */
    void setSequenceArray(Object[] sequences);

    /**
     * Aligns one sequence at the given level.
     */
    void alignAt(int level, int row, int col) throws PersistenceException;

    /**
     * Aligns all sequences at the given level.
     */
    void alignAll(int level, int minCommon) throws PersistenceException;

    /**
     * @return for each aligned sequence, the position where its alignment starts
     */
    int[] getStartOffsets();

    /**
     * @return for each aligned sequence, the position where its alignment ends
     */
    int[] getEndOffsets();

    /**
     * @return for each aligned sequence, the number of gaps in its alignment
     */
    int[] getGapCounts();

    /**
     * @return the aligned sequences
     */
    Object[] getAlignedSequences();
}
