/*
 * Maps an assembly sequence cluster to the sequence returned by its getMainSequence(), letting a
 * caller turn clusters into plain sequences for export.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;

class MainSequenceMapper implements Mapper<AssemblySequenceCluster, BasicSequence> {
    final FastaExportPlugin plugin;

    MainSequenceMapper(FastaExportPlugin fastaExportPlugin) {
        this.plugin = fastaExportPlugin;
    }

    @Override
    public BasicSequence getMappingOf(AssemblySequenceCluster assemblySequenceCluster) {
        return assemblySequenceCluster.getMainSequence();
    }
}
