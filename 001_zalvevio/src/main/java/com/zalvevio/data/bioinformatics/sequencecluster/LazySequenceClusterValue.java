package com.zalvevio.data.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.data.framework.CLCObjectImplValue;

import java.util.List;

/**
 * The persisted form of a LazySequenceCluster: its main sequence, its consensus (the alignment of
 * the consensus sequence to the main sequence), the ids of the lazy references to the matches and the global
 * alignment, the statistics, the read groups and the match scoring scheme.
 */
public class LazySequenceClusterValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    public Object mainSequence;
    public Object consensusAlignment;
    /**
     * Each lazy reference is stored as a unique id string plus an int id; the matches and the
     * global alignment each need both.
     */
    public String matchesUniqueId;
    public int matchesId;
    public String globalAlignmentUniqueId;
    public int globalAlignmentId;
    public long globalAlignmentVersion;
    public boolean globalAlignmentStale;
    public Object statistics;
    public List<ReadGroup> readGroups;
    public Object matchScoringScheme;
}
