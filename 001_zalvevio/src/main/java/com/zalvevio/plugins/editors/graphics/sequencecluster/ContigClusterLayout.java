/*
 * Supplies the layout for a contig view built on the alignment editor layout: info group order, an
 * extra assembly side panel and the defaults restored by setToFactory. The editor is cast to
 * FreeSequenceClusterEditor both when adding panels and when resetting, so any other editor type
 * fails with a ClassCastException. Unlike the BLAST layout, background colour is set on alignment
 * info and line colour on residue info, both without conditions.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroupLocation;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.StaticInfoProviderGroupDefinitions;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureNameMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureSpreadMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SpacingMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SubSequenceInfoModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentEditorGuiProvider;
import com.zalvevio.plugins.editors.graphics.newsequence.BaseSequenceGuiProvider;

import java.util.List;

public class ContigClusterLayout extends AlignmentEditorGuiProvider {

	/**
	 * Main view groups in display order: the special contig group first, then the default one.
	 */
	private static final InfoProviderGroupLocation[] locations3 = new InfoProviderGroupLocation[] {
			StaticInfoProviderGroupDefinitions.CONTIG_EDITOR_SPECIAL,
			StaticInfoProviderGroupDefinitions.CONTIG_EDITOR_DEFAULT };

	/**
	 * Row ids used to pick the background and line colour providers and to expand the background
	 * row.
	 */
	private static final String bgColorRowId = "";
	private static final String lineColorRowId = "";

	public ContigClusterLayout(BaseSequenceGuiProvider provider) {
		super(provider);
	}
	
	@Override
	protected InfoProviderGroupLocation[] getLocationsOrderedForMainView() {
		return locations3;
	}
	
	@Override
	protected void appendSidePanelsBefore(InfoProviderGroupLocation infoProviderGroupLocation, List<SidePanelView> panels, SequenceInfoModel model) {
		// With the flag set this returns before super, so no panels at all are added for any
		// location.
		if(FreeSequenceClusterEditor.disabledFlag)
			return;
		
		if(infoProviderGroupLocation == StaticInfoProviderGroupDefinitions.CONTIG_EDITOR_SPECIAL){
			// Adds the assembly panel with its default components, unlike the BLAST layout's
			// trimmed panel, ahead of the superclass panels for the same location.
			panels.add(new AssemblySidePanelView(((FreeSequenceClusterEditor)getEditor()).getAssemblyModel()));
		}
		super.appendSidePanelsBefore(infoProviderGroupLocation, panels, model);
	}
	
	@Override
	public void setToFactory() {
		// Superclass defaults are applied first so the feature, assembly and spacing settings
		// below override them.
		super.setToFactory();
		FeatureLayoutModel model = getEditor().getFeatureLayoutModel();
		model.setShowFeatures(true);
		// Features are piled and their names stacked.
		model.setFeatureSpread(FeatureSpreadMode.PILED);
		model.setFeatureNameMode(FeatureNameMode.STACKED);
		((FreeSequenceClusterEditor)getEditor()).getAssemblyModel().setToFactory();
		((FreeSequenceClusterEditor)getEditor()).getAssemblyModel().setExpanded(true);
		// Rows are drawn without spacing between them.
		getEditor().getLayoutModel().setSpacingMode(SpacingMode.NO_SPACING);
	}
	
	@Override
	protected void configureAlignmentInfo(SubSequenceInfoModel model) {
		// The background row is expanded before its provider is selected.
		model.setExpanded(bgColorRowId, true);
		model.setBgColorProvider(bgColorRowId);
	}
	
	@Override
	protected void configureResidueInfo(SubSequenceInfoModel model) {
		model.setLineColorProvider(lineColorRowId);
	}


}
