package com.zalvevio.data.bioinformatics.sequencecluster;

import java.io.Serializable;
import java.util.Map;

/**
 * The persisted form of AssemblySequenceClusterIoListStatistics: the match and paired end
 * counts per block.
 */
public class AssemblySequenceClusterIoListStatisticsValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Keyed by block; counts are Long, so get on a missing block returns null, not 0.
     */
    public Map<String, Long> blockMatchCounts;
    public Map<String, Long> blockPairedEndCounts;
}
