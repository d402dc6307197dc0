package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SequenceInfoView;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroup;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroupLocation;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderManager;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SubSequenceInfoModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractEditorGuiProvider implements EditorGuiProvider {

	private final SequenceTypeEditor editor;

	private final Map<InfoProviderGroupLocation, Map<InfoProviderGroup, List<InfoProvider>>> locationToGroupToInfoProviderList;
	private Map<InfoProviderGroup, SubSequenceInfoModel> groupToSubSequenceInfoModel;

	public AbstractEditorGuiProvider(final SequenceTypeEditor editor) {
		this.editor = editor;
		this.locationToGroupToInfoProviderList = new LinkedHashMap<InfoProviderGroupLocation, Map<InfoProviderGroup,List<InfoProvider>>>();
		this.groupToSubSequenceInfoModel = new LinkedHashMap<InfoProviderGroup, SubSequenceInfoModel>();
	}

	protected void shareMap(AbstractEditorGuiProvider provider) {
		provider.groupToSubSequenceInfoModel = this.groupToSubSequenceInfoModel;
	}

	/** {@inheritDoc} */
	public void cleanup() {
		//nothing to do
	}

	protected final SequenceTypeEditor getEditor() {
		return editor;
	}

	protected final WorkbenchManager getManager() {
		return editor.getManager();
	}

	protected final boolean isNucleotide() {
		return !isProtein();
	}

	protected final boolean isProtein() {
		return getEditor().getAlphabet().getType().equalsIgnoreCase(AlphabetTools.PROTEINTYPE);
	}

	/** The locations of the information panels in the main sequence view, in the order
	 * in which their panels are appended to the list.
	 * @return a non-null array of information panel locations. */
	protected abstract InfoProviderGroupLocation[] getLocationsOrderedForMainView();

	/** The same as <code>getLocationsOrderedForMainView</code> by default.
	 * If one group of information panels is used in both the side panel and
	 * the main view, a different ordered array can be defined here to place them
	 * in a different order in the side panel.
	 * @return array usually (but not necesarily) equal to <code>getLocationsOrderedForMainView</code>
	 */
	protected InfoProviderGroupLocation[] getLocationsOrderedForSidePanel() {
		return getLocationsOrderedForMainView();
	}

	/** {@inheritDoc} */
	public final void insertExtraInfoProviders(List<InfoProvider> infoViews) {
		for (int i = 0; i < getLocationsOrderedForMainView().length; i++) {
			InfoProviderGroupLocation location = getLocationsOrderedForMainView()[i];
			appendInfoProvidersBefore(location, infoViews);

			Map<InfoProviderGroup, List<InfoProvider>> groupToInfoProviderList = new LinkedHashMap<InfoProviderGroup, List<InfoProvider>>();

			for (final InfoProviderGroup ipg : InfoProviderManager.getInstance().getInfoProviderGroups(location))   {
				List<InfoProvider> partialList = ipg.createInfoProviders(editor);
				boolean isEmpty = partialList.isEmpty();

				if (!isEmpty) {
					infoViews.addAll(partialList);
					groupToInfoProviderList.put(ipg, partialList);
				}
			}

			locationToGroupToInfoProviderList.put(location, groupToInfoProviderList);
			appendInfoProvidersAfter(location, infoViews);
		}
	}

	/** {@inheritDoc} */
	public final void insertExtraSidePanels(List<SidePanelView> list, SequenceInfoModel m) {

		for (int i = 0; i < getLocationsOrderedForSidePanel().length; i++) {
			InfoProviderGroupLocation location = getLocationsOrderedForSidePanel()[i];

			appendSidePanelsBefore(location, list, m);
			Map<InfoProviderGroup, List<InfoProvider>> groupToInfoProviderList = locationToGroupToInfoProviderList.get(location);

			for (Map.Entry<InfoProviderGroup, List<InfoProvider>> ipgModelEntry : groupToInfoProviderList.entrySet())   {
				InfoProviderGroup infoProviderGroup = ipgModelEntry.getKey();
				SubSequenceInfoModel sseim = new SubSequenceInfoModel(m, infoProviderGroup.getName(), ipgModelEntry.getValue());
				list.add(new SequenceInfoView(sseim));
				groupToSubSequenceInfoModel.put(infoProviderGroup, sseim);
			}

			appendSidePanelsAfter(location, list, m);
		}

		locationToGroupToInfoProviderList.clear();
	}

	/** In the information panel at this location, insert a panel before the default panels. This method
	 * will automatically be invoked once for each defined location (see <code>getLocationsOrderedForMainView</code>),
	 * even if no default panels are used at that location. If two panels need to be inserted at a given
	 * location, they must be added in the order they are shown in the results.
	 * @param location the location in the GUI to insert the panel before.
	 * @param infoViews the list to append information panels to */
	protected void appendInfoProvidersBefore(InfoProviderGroupLocation location, List<InfoProvider> infoViews) {
	}

	/** In the information panel at this location, insert a panel after the default panels. This method
	 * will automatically be invoked once for each defined location (see <code>getLocationsOrderedForMainView</code>),
	 * even if no default panels are used at that location. If two panels need to be inserted at a given
	 * location, they must be added in the order they are shown in the results.
	 * @param location the location in the GUI to insert the panel after.
	 * @param infoViews the list to append information panels to */
	protected void appendInfoProvidersAfter(InfoProviderGroupLocation location, List<InfoProvider> infoViews) {
	}

	/** In the side panel at this location, insert a panel before the default panels. This method
	 * will automatically be invoked once for each defined location (see <code>getLocationsOrderedForSidePanel</code>),
	 * even if no default panels are used at that location. If two panels need to be inserted at a given
	 * location, they must be added in the order they are shown in the results.
	 * @param location the location in the GUI to insert the panel before.
	 * @param sidePanels the list to append side panels to */
	protected void appendSidePanelsBefore(InfoProviderGroupLocation location, List<SidePanelView> sidePanels, SequenceInfoModel m) {
	}

	/** In the side panel at this location, insert a panel after the default panels. This method
	 * will automatically be invoked once for each defined location (see <code>getLocationsOrderedForSidePanel</code>),
	 * even if no default panels are used at that location. If two panels need to be inserted at a given
	 * location, they must be added in the order they are shown in the results.
	 * @param location the location in the GUI to insert the panel after.
	 * @param sidePanels the list to append side panels to */
	protected void appendSidePanelsAfter(InfoProviderGroupLocation location, List<SidePanelView> sidePanels, SequenceInfoModel m) {
	}

	/** {@inheritDoc} */
	public final SubSequenceInfoModel getSubSequenceInfoModel(InfoProviderGroup group) {
		return groupToSubSequenceInfoModel.get(group);
	}

	/** {@inheritDoc} */
	public final InfoProvider getInfoProvider(InfoProviderGroup group, String name) {
		SubSequenceInfoModel ssRes = getSubSequenceInfoModel(group);
		return ssRes == null ? null : ssRes.getDataProvider(name);
	}

	/** {@inheritDoc} */
	public void setToFactory() {
		for (SubSequenceInfoModel model : groupToSubSequenceInfoModel.values())   {
			model.setExpanded(false);
			model.setToFactory();
		}
	}
}
