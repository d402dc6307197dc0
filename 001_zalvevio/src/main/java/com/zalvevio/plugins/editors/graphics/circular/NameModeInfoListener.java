/*
 * Copies a provider's name mode into the shared property whenever that provider reports a graph
 * change; the other InfoListener callbacks do nothing. Unless bypassFlag is set, the copy is
 * skipped when either the property or the provider is in NONE mode, so NONE is then never written
 * from this side.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.NameMode;
import com.zalvevio.api.clc.gui.binding.Property;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.NameModeInfoProvider;

final class NameModeInfoListener implements InfoListener {
    final Property nameMode;
    final NameModeInfoProvider provider;

    NameModeInfoListener(Property nameMode, NameModeInfoProvider provider) {
        this.nameMode = nameMode;
        this.provider = provider;
    }


    @Override
    public void graphChanged(boolean showLabels) {
        if (!FreeCircularSequenceEditor.bypassFlag) {
            if (nameMode.getValue() == NameMode.NONE) {
                return;
            }
        }
        if (!FreeCircularSequenceEditor.bypassFlag) {
            if (provider.getNameMode() == NameMode.NONE) {
                return;
            }
        }
        // Setting the property runs NameModeChangeListener, which passes the value on to the other
        // providers and the layout model.
        nameMode.setValue(provider.getNameMode());
    }

    @Override
    public void changeStarting() {
    }

    @Override
    public void changeEnding() {
    }

    @Override
    public void colorsChanged() {
    }
}
