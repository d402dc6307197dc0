package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroup;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SubSequenceInfoModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;

import java.util.List;

/**
 * Decides which information panels and side panels a sequence type editor shows, and in
 * which order.
 */
public interface EditorGuiProvider {

	/**
	 * Appends the info providers of the editor to the list, in the order they are shown.
	 */
	void insertExtraInfoProviders(List<InfoProvider> infoViews);

	/**
	 * Appends the side panels of the editor to the list, in the order they are shown. Called
	 * after {@link #insertExtraInfoProviders(List)}.
	 */
	void insertExtraSidePanels(List<SidePanelView> list, SequenceInfoModel model);

	/**
	 * @return the model of the info providers of the group, or null if the editor does not show the group
	 */
	SubSequenceInfoModel getSubSequenceInfoModel(InfoProviderGroup group);

	/**
	 * @return the info provider of the group with the given id, or null
	 */
	InfoProvider getInfoProvider(InfoProviderGroup group, String name);

	/**
	 * Resets the side panels of the editor to the factory settings.
	 */
	void setToFactory();

	/**
	 * Releases what the provider holds.
	 */
	void cleanup();
}
