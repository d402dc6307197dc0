package com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.AssemblySidePanelModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;

/**
 * An editor of an assembly (a contig of reads against a consensus).
 */
public interface AssemblyEditor extends SequenceClusterEditor {

    /**
     * Narrows the cluster of a sequence cluster editor to an assembly.
     */
    @Override
    AssemblySequenceCluster getCluster();

    AssemblySidePanelModel getAssemblySidePanelModel();
}
