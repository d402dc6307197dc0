package com.zalvevio.data.bioinformatics.sequencecluster;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * The persisted form of DefaultSequenceClusterStatistics: the feature types, annotation keys
 * and paired end counts per block.
 */
public class DefaultSequenceClusterStatisticsValue2 implements Serializable {

    private static final long serialVersionUID = 1L;

    public Map<String, Set<String>> blockFeatureTypes;
    public Map<String, Set<Object>> blockAnnotationKeys;
    /**
     * Integer values, so get on a block with no entry returns null rather than 0.
     */
    public Map<String, Integer> blockPairedEndCount;
}
