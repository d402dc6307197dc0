/*
 * Pushes a new value of the shared name-mode property out to the providers and the feature layout
 * model. A NONE value is ignored entirely. Otherwise providers currently in NONE are left alone,
 * and the layout model is updated only when it is not NONE and differs from the value. With
 * bypassFlag set, the first provider is updated whatever its mode, the loop stops there, and the
 * layout model is set whenever it is not NONE.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.NameMode;
import com.zalvevio.api.clc.gui.binding.Property;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.NameModeInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureNameMode;

import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class NameModeChangeListener implements ChangeListener {
    final Property nameMode;
    final List nameModeInfoProviders;
    final FeatureLayoutModel featureLayoutModel;

    NameModeChangeListener(Property nameMode, List nameModeInfoProviders, FeatureLayoutModel featureLayoutModel) {
        this.nameMode = nameMode;
        this.nameModeInfoProviders = nameModeInfoProviders;
        this.featureLayoutModel = featureLayoutModel;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        boolean bypass = FreeCircularSequenceEditor.bypassFlag;
        NameMode value = (NameMode) nameMode.getValue();
        // Returning here also skips the layout model update below, so NONE never travels outward
        // from the property.
        if (value == NameMode.NONE) {
            return;
        } else {
            for (NameModeInfoProvider o : (List<NameModeInfoProvider>) nameModeInfoProviders) {
                if (bypass || o.getNameMode() != NameMode.NONE) {
                    o.setNameMode(value);
                }
                if (bypass) {
                    break;
                }
            }

        }

        NameMode freeSidePanelValue = featureLayoutModel.getFeatureNameMode().asNameMode();
        if (!bypass) {
            if (freeSidePanelValue == NameMode.NONE) {
                return;
            }
            // The comparison skips a redundant write when the layout model already shows this
            // mode.
            if (value != freeSidePanelValue) {
                featureLayoutModel.setFeatureNameMode(FeatureNameMode.from(value));
            }
        } else if (freeSidePanelValue != NameMode.NONE) {
            featureLayoutModel.setFeatureNameMode(FeatureNameMode.from(value));
        }
    }
}
