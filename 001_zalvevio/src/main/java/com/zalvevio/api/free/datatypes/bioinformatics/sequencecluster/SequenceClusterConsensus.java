/*
 * Ties a consensus sequence to the local alignment that places it. The start positions can be set
 * individually, and the positions plus both gap layouts can be changed together, with a boolean
 * result.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

public interface SequenceClusterConsensus {

    LocalAlignment getLocalAlignment();

    Sequence getSequence();

    int setLocalAlignmentMainStartPosition(int position);

    int setLocalAlignmentMatchStartPosition(int position);

    boolean changeLocalAlignment(int mainStartPosition, int matchStartPosition, boolean[] mainGaps, boolean[] matchGaps);
}
