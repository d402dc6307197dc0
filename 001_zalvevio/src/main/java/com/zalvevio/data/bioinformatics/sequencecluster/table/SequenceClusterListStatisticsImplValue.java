package com.zalvevio.data.bioinformatics.sequencecluster.table;

import java.io.Serializable;
import java.util.Map;

/**
 * The persisted form of SequenceClusterListStatisticsImpl: whether the list is a de novo result
 * and the cluster digests per block.
 */
public class SequenceClusterListStatisticsImplValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean isDeNovo;
    /**
     * Wildcard map keyed per block; its keys and values are unchecked and must be Serializable.
     */
    public Map<?, ?> clusterDigests;
}
