/*
 * Side panel settings for `FreeBlastEditor` that offer every compactness mode except `PACKED`.
 * Compactness starts at `LOW`, and a factory reset sets it back to `LOW`, shows only sequences in
 * view and notifies listeners. Sequence ends are never shown.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.AssemblySidePanelModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.CompactnessMode;

import java.util.ArrayList;
import java.util.EnumSet;

class FreeBlastEditorSidePanelModel extends AssemblySidePanelModel {

	final FreeBlastEditor owner;
	
	FreeBlastEditorSidePanelModel(FreeBlastEditor owner, String settingsKey) {
		super(settingsKey);
		this.owner = owner;
		// Built by taking the complement of {`PACKED`} over `CompactnessMode`, so the list holds
		// the other modes in enum order.
		validCompactnessModes = new ArrayList<>(EnumSet.complementOf(EnumSet.of(CompactnessMode.PACKED)));
		compactness = CompactnessMode.LOW;
	}
	
	@Override
	public void setToFactory() {
		onlySequencesInView = true;
		compactness = CompactnessMode.LOW;
		fireModelChanged();	
	}

	@Override
	public boolean showSequenceEnds() {
		return false;
	}	
}
