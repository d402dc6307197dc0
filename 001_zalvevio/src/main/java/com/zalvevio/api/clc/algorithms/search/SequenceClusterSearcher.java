package com.zalvevio.api.clc.algorithms.search;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;

/**
 * This interface defines a searcher for a specific sequence cluster.
 */
public interface SequenceClusterSearcher extends Searcher {

	public void setSequenceCluster(SequenceCluster sc);

	public SequenceLocator getSequenceLocator();

}
