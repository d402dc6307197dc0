/*
 * Supplies the alignment editor's GUI setup on top of a wrapped sequence GUI provider. It fixes
 * the main-view order of info provider group locations, inserts a search side panel after
 * editor-default locations, and resets the layout, feature and info models to factory values. The
 * static hidden flag is shared by every instance. While it is set, appendSidePanelsAfter adds
 * nothing, not even the panels the superclass would add, and setToFactory may flip it depending on
 * AbstractDrawingNode.controlFlag.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.WrapperEditorGuiProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroupLocation;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.StaticInfoProviderGroupDefinitions;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureNameMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeaturePositionMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureSpreadMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SubSequenceInfoModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.plugins.editors.graphics.newsequence.BaseSequenceGuiProvider;
import com.zalvevio.plugins.editors.graphics.sequence.sidepanel.SearchSidePanel;

import java.util.List;

public class AlignmentEditorGuiProvider extends WrapperEditorGuiProvider {
	
	private static final String[] strings = new String[]{"", "", ""};

    /**
     * The special group comes first, then the default one. The getter returns this shared array
     * itself, so writing into it would change the order for every instance.
     */
    private static final InfoProviderGroupLocation[] locations = new InfoProviderGroupLocation[]{
            StaticInfoProviderGroupDefinitions.ALIGNMENT_EDITOR_SPECIAL,
            StaticInfoProviderGroupDefinitions.ALIGNMENT_EDITOR_DEFAULT
    	};

    public AlignmentEditorGuiProvider(BaseSequenceGuiProvider editor) {
        super(editor);
    }

    @Override
    protected InfoProviderGroupLocation[] getLocationsOrderedForMainView() {
        return locations;
    }

    @Override
    protected void appendSidePanelsAfter(InfoProviderGroupLocation location, List<SidePanelView> sidePanels, SequenceInfoModel model) {
        // Returning before the super call means a hidden provider contributes no side panels at
        // all for this location.
        if(hidden)
            return;
        // A new SearchSidePanel is built for each matching location, bound to the editor's current
        // search model and alphabet, and placed ahead of whatever the superclass appends.
        if(StaticInfoProviderGroupDefinitions.ALL_EDITOR_DEFAULTS.includes(location)) {
            SearchSidePanel sp = new SearchSidePanel(getEditor().getSearchModel(), getEditor().getAlphabet());
            sidePanels.add(sp);
        }
        super.appendSidePanelsAfter(location, sidePanels, model);
    }

    @Override
    public void setToFactory() {
        // The flag is read before any reset so that the toggle at the end depends on its value on
        // entry.
        boolean updateComponents = hidden;
        super.setToFactory();
        getEditor().getSearchModel().setToFactory();
        // These settings run after super.setToFactory, so they win over anything it set on the
        // same models.
        SequenceLayoutModel layout = getEditor().getLayoutModel();
        layout.setWrapMode(2);
        layout.setWrapLength(60);
        layout.setExpanded(true);
        FeatureLayoutModel f = getEditor().getFeatureLayoutModel();
        f.setShowFeatures(false);
        f.setFeatureSpread(FeatureSpreadMode.PILED);
        f.setFeaturePositionMode(FeaturePositionMode.NEXT_TO_SEQUENCE);
        f.setFeatureNameMode(FeatureNameMode.NONE);
        // The same local is used first for the alignment-info group and then for the residue-info
        // group, each passed to its overridable configure hook.
        SubSequenceInfoModel m = getSubSequenceInfoModel(StaticInfoProviderGroupDefinitions.ALIGNMENT_INFO);
        configureAlignmentInfo(m);
        m = getSubSequenceInfoModel(StaticInfoProviderGroupDefinitions.RESIDUE_INFO);
        configureResidueInfo(m);
        // When controlFlag is non-zero, hidden ends up the opposite of its value on entry;
        // otherwise it keeps whatever super.setToFactory left.
        if(AbstractDrawingNode.controlFlag != 0)
            hidden = !updateComponents;
    }

    protected void configureAlignmentInfo(SubSequenceInfoModel m) {
        // Uses entries 0 and 1 of the strings table as ids, expanding each and turning its graph
        // on.
        m.setExpanded(strings[0], true);
        m.setShowGraph(strings[0], true);
        m.setExpanded(strings[1], true);
        m.setShowGraph(strings[1], true);
    }

    protected void configureResidueInfo(SubSequenceInfoModel m) {
        // Entry 2 of the strings table serves both as the background colour provider and as an
        // expanded track.
        String id = strings[2];
        m.setBgColorProvider(id);
        m.setExpanded(id, true);
    }
    
    /**
     * Because this is static, setToFactory on one provider affects the side panels of every
     * AlignmentEditorGuiProvider.
     */
    public static boolean hidden;
}
