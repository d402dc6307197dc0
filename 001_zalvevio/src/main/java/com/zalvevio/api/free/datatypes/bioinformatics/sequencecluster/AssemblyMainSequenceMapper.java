/*
 * Maps an assembly sequence cluster to its main sequence by returning whatever the cluster reports
 * from getMainSequence.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

final class AssemblyMainSequenceMapper implements Mapper<AssemblySequenceCluster,Sequence> {
   @Override
   public Sequence getMappingOf(AssemblySequenceCluster cluster) {
      return cluster.getMainSequence();
   }
}
