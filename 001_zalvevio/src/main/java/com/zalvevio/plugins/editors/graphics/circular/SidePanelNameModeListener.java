/*
 * Copies the feature layout model's name mode into the shared property whenever the side-panel
 * model changes. The copy is skipped when the property is NONE. Unless bypassFlag is set, it is
 * also skipped when the layout model's mode is NONE, so only with bypassFlag set can a NONE from
 * the layout model reach the property.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.NameMode;
import com.zalvevio.api.clc.gui.binding.Property;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureLayoutModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;

final class SidePanelNameModeListener implements SidePanelListener {
    final Property nameMode;
    final FeatureLayoutModel featureLayoutModel;

    SidePanelNameModeListener(Property nameMode, FeatureLayoutModel featureLayoutModel) {
        this.nameMode = nameMode;
        this.featureLayoutModel = featureLayoutModel;
    }

    @Override
    public void modelChanged(SidePanelModel sidePanelModel, SidePanelEvent sidePanelEvent) {
        NameMode nameModeValue = (NameMode) nameMode.getValue();
        // asNameMode converts the layout model's FeatureNameMode into the NameMode type the
        // property holds, so the two can be compared and assigned directly.
        NameMode freeSidePanelValue = featureLayoutModel.getFeatureNameMode().asNameMode();
        if (!FreeCircularSequenceEditor.bypassFlag) {
            if (nameModeValue == NameMode.NONE) {
                return;
            }
            if (freeSidePanelValue == NameMode.NONE) {
                return;
            }
        } else if (nameModeValue == NameMode.NONE) {
            return;
        }
        nameMode.setValue(freeSidePanelValue);
    }
}
