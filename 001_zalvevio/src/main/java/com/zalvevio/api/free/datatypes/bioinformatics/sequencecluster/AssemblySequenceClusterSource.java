/*
 * Describes a supplier of assembly sequence clusters. It lists clusters and empty clusters
 * separately, the empty ones as plain sequences, and gives a combined list as ClcObjects, along
 * with main sequence lengths and a de novo flag.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideBasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.util.List;

public interface AssemblySequenceClusterSource extends NucleotideBasicSequenceAccessible {
   List<AssemblySequenceCluster> getClusters();

   List<Sequence> getEmptyClusters();

   List<ClcObject> getAllClusters();

   boolean isDeNovoResult();

   int[] getMainSequenceLengths();
}
