package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.Counter;

/**
 * Defines a factory for creating graphs for {@link com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster clusters}.
 * 
 * 
 */
public interface SequenceClusterGraphFactory {
    
    /**
     * Creates a counter graph for the given counter. A counter graph shows a value
     * for each column of a {@link com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster sequence cluster display}.
     * 
     * @param counter the counter object for which a graph is created
     * @return the counter graph defining the given counter
     */
    public SequenceClusterGraph createCounterGraph(Counter counter);
}
