package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.WrapperEditorGuiProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroupLocation;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.StaticInfoProviderGroupDefinitions;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SubSequenceInfoModel;
import com.zalvevio.plugins.editors.graphics.newsequence.BaseSequenceGuiProvider;

/**
 * The panels of the circular sequence view: the information panels of a sequence view (the
 * restriction sites and motifs drawn on the circle), with the basic sequence panels.
 */
public class CircularEditorGuiProvider extends WrapperEditorGuiProvider {

    /**
     * The special group comes before the default group. The same array is returned on every call,
     * so callers must not change it.
     */
    private static final InfoProviderGroupLocation[] mainViewLocations = {
        StaticInfoProviderGroupDefinitions.SEQUENCE_EDITOR_SPECIAL,
        StaticInfoProviderGroupDefinitions.SEQUENCE_EDITOR_DEFAULT
    };

    public CircularEditorGuiProvider(BaseSequenceGuiProvider original) {
        super(original);
    }

    @Override
    protected InfoProviderGroupLocation[] getLocationsOrderedForMainView() {
        return mainViewLocations;
    }

    @Override
    public void setToFactory() {
        super.setToFactory();
        // The restriction site model is reset as well, on top of the wrapped provider's reset. It
        // may be absent.
        SubSequenceInfoModel restrictionModel = getSubSequenceInfoModel(StaticInfoProviderGroupDefinitions.RESTRICTION_SITE_INFO);
        if (restrictionModel != null) {
            restrictionModel.setToFactory();
        }
    }
}
