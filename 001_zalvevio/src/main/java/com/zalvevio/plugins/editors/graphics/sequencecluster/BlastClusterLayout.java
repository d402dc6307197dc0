/*
 * Supplies the layout for a BLAST result view built on the alignment editor layout: which info
 * groups appear and in what order, which side panels are added, and the defaults restored by
 * setToFactory. appendSidePanelsBefore and setToFactory cast the editor to
 * FreeSequenceClusterEditor and FreeBlastEditor respectively, so the editor must be of both types
 * or a ClassCastException follows. Whenever FreeSequenceClusterEditor.disabledFlag is set, the
 * extra assembly panel, compactness, feature and expansion settings are skipped. Line colour comes
 * from the BLAST_INFO sub-model and background colour from residue info, which is set only for SNP
 * results unless the flag is set.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroupLocation;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.StaticInfoProviderGroupDefinitions;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureNameMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SpacingMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SubSequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.CompactnessMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentEditorGuiProvider;
import com.zalvevio.plugins.editors.graphics.newsequence.BaseSequenceGuiProvider;

import java.util.List;

public class BlastClusterLayout extends AlignmentEditorGuiProvider {

	/**
	 * Main view groups in display order: the special BLAST group first, then the default one.
	 */
	private static final InfoProviderGroupLocation[] locations2 = new InfoProviderGroupLocation[] {
			StaticInfoProviderGroupDefinitions.BLAST_EDITOR_SPECIAL,
			StaticInfoProviderGroupDefinitions.BLAST_EDITOR_DEFAULT };

	/**
	 * Row ids handed to the sub-models to pick the background and line colour providers and to
	 * expand those rows.
	 */
	private static final String bgColorRowId = "";
	private static final String lineColorRowId = "";

	public BlastClusterLayout(BaseSequenceGuiProvider provider) {
		super(provider);
	}

	@Override
	protected InfoProviderGroupLocation[] getLocationsOrderedForMainView() {
		return locations2;
	}

	@Override
	protected void appendSidePanelsBefore(InfoProviderGroupLocation infoProviderGroupLocation, List<SidePanelView> panels, SequenceInfoModel model) {
		// With the flag set this returns before calling super, so no panels are added for any
		// location, including the superclass's own.
		if(FreeSequenceClusterEditor.disabledFlag)
			return;
		
		if (infoProviderGroupLocation == StaticInfoProviderGroupDefinitions.BLAST_EDITOR_SPECIAL) {
			// Anonymous subclass that lays out only the compactness box and the only-sequences
			// check box instead of the panel's default components.
			panels.add(new AssemblySidePanelView(((FreeSequenceClusterEditor)getEditor()).getAssemblyModel()) {
				private static final long serialVersionUID = -8111731641384638338L;

				@Override
				protected void layoutComponents() {
					layout.addComp(compactnessBox);
					layout.addComp(onlySequencesCheckBox);
				}
			});
		}
		// Called after the add, so the assembly panel precedes any panels the superclass appends
		// for the same location.
		super.appendSidePanelsBefore(infoProviderGroupLocation, panels, model);
	}

	@Override
	public void setToFactory() {
		// Read once so every branch below sees the same flag value even if it changes during the
		// reset.
		boolean boo = FreeSequenceClusterEditor.disabledFlag;		
		// Superclass defaults are applied first; everything after overrides them.
		super.setToFactory();

		((FreeBlastEditor)getEditor()).getAssemblyModel().setToFactory();
		((FreeBlastEditor)getEditor()).getAssemblyModel().setExpanded(true);

		getEditor().getLayoutModel().setSpacingMode(SpacingMode.NO_SPACING);
		SequenceTypeEditor editor = getEditor();		
		if(boo) 
		{}
		else
		{
			// Compactness is set only when the editor is a cluster editor; the feature settings
			// below apply to any editor.
			if(editor instanceof FreeSequenceClusterEditor)
			{
				((FreeSequenceClusterEditor)getEditor()).getAssemblyModel().setCompactness(CompactnessMode.LOW);
			}
			getEditor().getFeatureLayoutModel().setShowFeatures(true);
			getEditor().getFeatureLayoutModel().setFeatureNameMode(FeatureNameMode.FLAG);
			editor = getEditor();
		}
		// Variation features are shown whatever the flag value.
		editor.getFeatureShowModel().setShouldShow(FeatureTypes.VARIATION, true);


		SubSequenceInfoModel alignmentInfoModel = getSubSequenceInfoModel(StaticInfoProviderGroupDefinitions.BLAST_INFO);		
		SubSequenceInfoModel residueInfoModel = null;
		if(boo){
			residueInfoModel = alignmentInfoModel;
		}
		else
		{
			// With the flag clear, a missing BLAST_INFO model ends the reset before any line
			// colour provider is set.
			if(alignmentInfoModel == null) return;
			residueInfoModel = alignmentInfoModel;
			residueInfoModel.setExpanded(true);				
			residueInfoModel.setExpanded(lineColorRowId, true);	
		}
		residueInfoModel.setLineColorProvider(lineColorRowId);
	}

	@Override
	protected void configureAlignmentInfo(SubSequenceInfoModel model) {
	}

	@Override
	protected void configureResidueInfo(SubSequenceInfoModel model) {
		// Requires the editor's cluster to be a BlastOutput.
		BlastOutput result = (BlastOutput) ((FreeBlastEditor)getEditor()).getCluster();
		if(!FreeSequenceClusterEditor.disabledFlag) {
			// With the flag clear, non-SNP results leave the residue model untouched, so no
			// background colour provider is set.
			if(!result.isSnp())
				return;
			model.setExpanded(true);
			model.setExpanded(bgColorRowId, true);
		}
		model.setBgColorProvider(bgColorRowId);
	}



}
