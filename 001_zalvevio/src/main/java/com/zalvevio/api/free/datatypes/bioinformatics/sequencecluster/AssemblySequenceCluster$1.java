package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

final class AssemblySequenceCluster$1 implements Mapper<AssemblySequenceCluster,Sequence> {
   @Override
   public Sequence getMappingOf(AssemblySequenceCluster cluster) {
      return cluster.getMainSequence();
   }
}
