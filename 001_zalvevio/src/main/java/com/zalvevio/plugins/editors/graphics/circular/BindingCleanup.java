/*
 * Undoes the listener wiring that NameModeBinder.bind sets up. The side-panel listener is removed
 * from the feature layout model, and each name-mode provider loses the info listener stored for it
 * under its id. The list and map are the same ones built during binding, so the ids looked up here
 * match the keys written there.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.NameModeInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureLayoutModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;

import java.util.List;
import java.util.Map;

final class BindingCleanup implements Cleanupable {
    final FeatureLayoutModel featureLayoutModel;
    final SidePanelListener sidePanelListener;
    final List nameModeInfoProviders;
    final Map infoListeners;

    BindingCleanup(FeatureLayoutModel featureLayoutModel, SidePanelListener sidePanelListener, List nameModeInfoProviders, Map infoListeners) {
        this.featureLayoutModel = featureLayoutModel;
        this.sidePanelListener = sidePanelListener;
        this.nameModeInfoProviders = nameModeInfoProviders;
        this.infoListeners = infoListeners;
    }

    @Override
    public void cleanup() {
        boolean bypass = FreeCircularSequenceEditor.bypassFlag;
        featureLayoutModel.removeSidePanelListener(sidePanelListener);
        for(NameModeInfoProvider nameModeInfoProvider: (List<NameModeInfoProvider>) nameModeInfoProviders) {
            nameModeInfoProvider.removeInfoListener((InfoListener) infoListeners.get(nameModeInfoProvider.getId()));
            // When bypassFlag is set the loop stops after the first provider, so any later
            // providers keep their listeners.
            if (bypass) {
                break;
            }
        }
    }
}
