/*
 * Wraps a base sequence GUI provider for the sequence list editor. It fixes the order of
 * info-provider groups in the main view and inserts a search side panel after the default groups.
 * It gives typed access to the restriction site info provider. It also extends the factory reset
 * so that search, spacing and restriction site settings are restored, and it hides feature names
 * when sampled sequences carry many features.
 */
package com.zalvevio.plugins.editors.graphics.sequencelist;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceListEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.WrapperEditorGuiProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroupLocation;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.RestrictionSiteInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.StaticInfoProviderGroupDefinitions;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureNameMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SpacingMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SubSequenceInfoModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.plugins.editors.graphics.newsequence.BaseSequenceGuiProvider;
import com.zalvevio.plugins.editors.graphics.sequence.sidepanel.SearchSidePanel;

import java.util.List;
import java.util.Set;

public class SequenceListGuiProvider extends WrapperEditorGuiProvider {

    public SequenceListGuiProvider(BaseSequenceGuiProvider original) {
        super(original);
    }

    /**
     * Special group first, then the default group; the same static array is returned to every
     * caller, so callers must not modify it.
     */
    private static final InfoProviderGroupLocation mainViewLocations[] = {
        StaticInfoProviderGroupDefinitions.SEQUENCE_LIST_EDITOR_SPECIAL,
        StaticInfoProviderGroupDefinitions.SEQUENCE_LIST_EDITOR_DEFAULT
    };

    @Override
    protected InfoProviderGroupLocation[] getLocationsOrderedForMainView() {
        return mainViewLocations;
    }

    @Override
    protected void appendSidePanelsAfter(InfoProviderGroupLocation infoProviderGroupLocation,
                                         List<SidePanelView> sidePanels,
                                         SequenceInfoModel model) {
        // The search panel is added before the superclass appends its own panels for the same
        // location, so for any location in ALL_EDITOR_DEFAULTS it comes first among the panels
        // following that group.
        if (StaticInfoProviderGroupDefinitions.ALL_EDITOR_DEFAULTS.includes(infoProviderGroupLocation))
            sidePanels.add(new SearchSidePanel(getEditor().getSearchModel(), getEditor().getAlphabet()));
        super.appendSidePanelsAfter(infoProviderGroupLocation, sidePanels, model);
    }

    private static final String infoProviderKey = "".intern();

    public final RestrictionSiteInfoProvider getRestrictionSiteInfoProvider() {
        // The cast assumes the provider registered for RESTRICTION_SITE_INFO is a
        // RestrictionSiteInfoProvider; any other type makes this throw ClassCastException.
        return (RestrictionSiteInfoProvider) getInfoProvider(StaticInfoProviderGroupDefinitions.RESTRICTION_SITE_INFO, infoProviderKey);
    }

    @Override
    public void setToFactory() {
        // The superclass reset runs first, so the settings below override anything it restores.
        super.setToFactory();
        getEditor().getSearchModel().setToFactory();
        getEditor().getLayoutModel().setSpacingMode(SpacingMode.NO_SPACING);


        SubSequenceInfoModel model = getSubSequenceInfoModel(StaticInfoProviderGroupDefinitions.RESTRICTION_SITE_INFO);
        // The restriction site model may not exist for this editor, in which case its reset is
        // skipped.
        if (model != null)
            model.setToFactory();

        // The cast assumes the wrapped editor is a SequenceListEditor.
        SequenceListEditor editor = (SequenceListEditor) getEditor();
        SequenceList sequenceList = editor.getSequenceList();
        Set<String> features = editor.getFeatureShowModel().getTypes();
        // At most the first ten sequences are sampled: a list of 3 checks all 3, a list of 50
        // checks only 10. Features of the shown types are counted over the whole sequence, 0 to
        // its length. A count of 101 turns feature names off and stops the scan, but exactly 100
        // does not.
        for (int i = 0; i < Math.min(10, sequenceList.size()); i++) {
            Sequence sequence = sequenceList.getSequence(i);
            if (100 < sequence.getFeatureCount(features, 0, sequence.getLength())) {
                editor.getFeatureLayoutModel().setFeatureNameMode(FeatureNameMode.NONE);
                return;
            }
        }
    }
}
