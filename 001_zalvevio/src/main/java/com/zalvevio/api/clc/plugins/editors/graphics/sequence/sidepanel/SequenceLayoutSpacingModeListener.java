/*
 * Applies a newly chosen spacing mode from a selectable component to the layout model, acting on
 * selection events only.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SequenceLayoutSpacingModeListener
implements ItemListener {
    final SequenceLayoutModel model;
    final SequenceLayoutView view;

    SequenceLayoutSpacingModeListener(SequenceLayoutView sequenceLayoutView, SequenceLayoutModel sequenceLayoutModel) {
        this.view = sequenceLayoutView;
        this.model = sequenceLayoutModel;
    }

    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
        // State change 1 is ItemEvent.SELECTED, so the deselect event fired for the old item is
        // skipped and the model is set once per change; the item must be a SpacingMode.
        if (itemEvent.getStateChange() == 1) {
            this.model.setSpacingMode((SpacingMode)itemEvent.getItem());
        }
    }
}
