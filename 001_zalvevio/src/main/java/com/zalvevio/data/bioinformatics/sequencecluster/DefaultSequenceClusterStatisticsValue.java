package com.zalvevio.data.bioinformatics.sequencecluster;

import java.io.Serializable;
import java.util.Map;

/**
 * The older persisted form of DefaultSequenceClusterStatistics: only the feature types per block.
 */
public class DefaultSequenceClusterStatisticsValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Wildcard types, so key and value classes are unchecked and must be cast when read.
     */
    public Map<?, ?> blockFeatureTypes;
}
