/*
 * Collects assembly clusters and bare sequences (each flagged de novo or not) and turns them into
 * a SequenceClusterList with finish. The clusters and the empty-cluster sequences can be read back
 * separately or as one ClcObject list.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.util.List;

public interface SequenceClusterListBuilder extends Cleanupable {

    public void add(AssemblySequenceCluster alignment);

    public void add(Sequence sequence, boolean deNovo);

    public int getCount();

    public List<AssemblySequenceCluster> getClusters();

    public List<Sequence> getEmptyClusters();

    List<ClcObject> getAllClusters();

    SequenceClusterList finish();
}
