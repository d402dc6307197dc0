/*
 * Ties one editor's feature-name mode to its name-mode info providers through a shared NameMode
 * property. bind collects the providers from the sequence info model and seeds the property from
 * the layout model. It then registers a NameModeInfoListener per provider and a
 * SidePanelNameModeListener on the layout model, so either side can write the property. Finally it
 * adds a NameModeChangeListener that pushes each new property value back out. The returned
 * Cleanupable holds every registered listener and is what detaches them again.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.NameMode;
import com.zalvevio.api.clc.gui.binding.DefaultProperty;
import com.zalvevio.api.clc.gui.binding.Property;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.NameModeInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NameModeBinder {
    private NameModeBinder() {
    }

    public static Cleanupable bind(SequenceTypeEditor editor) {
        Property nameModeProperty = new DefaultProperty<>(PROPERTY_NAME, NameMode.class);
        FeatureLayoutModel layoutModel = editor.getFeatureLayoutModel();
        SequenceInfoModel infoModel = editor.getSequenceInfoModel();

        List<NameModeInfoProvider> nameModeInfoProviders = new ArrayList<>();
        for (InfoProvider infoProvider : infoModel.getDataProviders()) {
            if (infoProvider instanceof NameModeInfoProvider) {
                nameModeInfoProviders.add((NameModeInfoProvider) infoProvider);
            }
        }
        // The property is seeded before the change listener is added at the end of bind, so this
        // initial value reaches no NameModeChangeListener.
        nameModeProperty.setValue(layoutModel.getFeatureNameMode().asNameMode());

        Map<String, NameModeInfoListener> infoListeners = new HashMap<>();
        for (NameModeInfoProvider nameModeInfoProvider : nameModeInfoProviders) {
            NameModeInfoListener listener = new NameModeInfoListener(nameModeProperty, nameModeInfoProvider);
            nameModeInfoProvider.addInfoListener(listener);
            // Listeners are keyed by provider id so BindingCleanup can find the one to remove. Two
            // providers with the same id would leave only the later listener in the map, while
            // both stay registered.
            infoListeners.put(nameModeInfoProvider.getId(), listener);
        }

        SidePanelNameModeListener sidePanelListener = new SidePanelNameModeListener(nameModeProperty, layoutModel);
        layoutModel.addSidePanelListener(sidePanelListener, false);

        NameModeChangeListener nameModeChangeListener = new NameModeChangeListener(nameModeProperty, nameModeInfoProviders, layoutModel);
        nameModeProperty.addChangeListener(nameModeChangeListener);

        return new BindingCleanup(layoutModel, sidePanelListener, nameModeInfoProviders, infoListeners);
    }

    private static final String PROPERTY_NAME = "";
}
