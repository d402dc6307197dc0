/*
 * Contract for an editor that shows a sequence cluster: on top of the sequence-type editor it
 * hands out the cluster and the alignment, match and side-panel views built from it, and
 * redeclares getMultiIndexer. refreshGlobalAlignment is its only mutator, and implementations
 * decide what it does.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.AssemblySidePanelModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;

public interface SequenceClusterEditor extends SequenceTypeEditor
{
	@Override
	public MultiIndexer getMultiIndexer();
	public SequenceCluster getCluster();
	public MatchTracklet getMatchTracklet();
	public GlobalAlignment getGlobalAlignment();
	public AssemblySidePanelModel getAssemblyModel();
	public void refreshGlobalAlignment();
}
