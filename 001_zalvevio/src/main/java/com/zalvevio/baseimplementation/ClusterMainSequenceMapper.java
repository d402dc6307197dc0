/*
 * Turns each assembly sequence cluster into a NamedFeatureSource backed by the cluster's main
 * sequence; FeatureSourceFactory.fromClusters applies it to every cluster.
 */
package com.zalvevio.baseimplementation;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureIterable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;

final class ClusterMainSequenceMapper implements Mapper<AssemblySequenceCluster, NamedFeatureSource>
{
    @Override
    public NamedFeatureSource getMappingOf(final AssemblySequenceCluster cluster)
    {
        return new NamedFeatureSource() {

            @Override
            public FeatureIterable getFeatureIterable()
            {
                // Both methods call getMainSequence on every invocation instead of storing it when
                // the mapping is made.
                return cluster.getMainSequence();
            }

            @Override
            public String getName()
            {
                return cluster.getMainSequence().getName();
            }                       
        };
    }
}
