/*
 * Declares the alignment type that a cluster stores per match: an identified alignment built from
 * child local alignments, with its sequence, the separators between the children, and the counts
 * used when scoring. It takes its container, compound-alignment and persistence roles from its
 * three super-interfaces.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.persistence.model.IdentifiedData;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.ClcObjectContainer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 *  <p>
 *  Description of scattered local alignments. See <code>CompoundLocalAlignment</code>
 *  for information about the type of matches.
 *  </p>
 */

public interface ScatteredLocalAlignment extends ClcObjectContainer, CompoundLocalAlignment, IdentifiedData {

    String getId();

    BasicSequence getBasicSequence();

    Sequence getSequence();

    boolean hasSequence();

    public int[] getChildLocalAlignmentSeparators();

    /**
     * The caller supplies the bytes through a bulk iterator, so the result can depend on data
     * passed in and not only on state the alignment holds.
     */
    public int getAlignedMismatchCount(BulkByteIterator it);

    public int getMultiMatchCount();

    int getIndelCount();

    public int getMainSpanSize();

    public int getReadGroupIndex();

}
