package com.zalvevio.data.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.data.framework.CLCObjectImplValue;

import java.util.List;

/**
 * The persisted form of a MatchListImpl: the ids of the lazy references to the matches and the
 * global alignment, the statistics, the length of the main sequence, the read groups and
 * whether it is circular.
 */
public class MatchListValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    public String matchesUniqueId;
    public int matchesId;
    public Object statistics;
    public String globalAlignmentUniqueId;
    public int globalAlignmentId;
    /**
     * An int, so the stored main sequence length can be at most 2,147,483,647.
     */
    public int mainSequenceLength;
    public List<ReadGroup> readGroups;
    public boolean isCircular;
}
