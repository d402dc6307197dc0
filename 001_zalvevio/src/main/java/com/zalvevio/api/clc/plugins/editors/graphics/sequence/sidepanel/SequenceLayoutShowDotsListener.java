/*
 * Forwards the view's show-dots checkbox state to the model's alignment-dots setting whenever the
 * box's item state changes.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SequenceLayoutShowDotsListener
implements ItemListener {
    final SequenceLayoutModel model;
    final SequenceLayoutView view;

    SequenceLayoutShowDotsListener(SequenceLayoutView sequenceLayoutView, SequenceLayoutModel sequenceLayoutModel) {
        this.view = sequenceLayoutView;
        this.model = sequenceLayoutModel;
    }

    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
        // Each event writes the box's present state, so repeated events with no real change write
        // the same value again.
        this.model.setShowAlignmentDots(this.view.showDotsBox.isSelected());
    }
}
