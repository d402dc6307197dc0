package com.zalvevio.data.bioinformatics.sequencecluster.table;

import com.zalvevio.data.framework.CLCObjectImplValue;

/**
 * The persisted form of a SequenceClusterListImpl: its statistics (with the cluster digests) and the
 * ids of the lazy reference to the list of clusters.
 */
public class SequenceClusterListImplValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    public Object statistics;
    /**
     * With clustersId, identifies the lazy reference to the cluster list; the list itself is not
     * held here.
     */
    public String clustersUniqueId;
    public int clustersId;
}
