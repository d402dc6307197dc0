/*
 * Copies the show-marks checkbox state from the view into the model's mark setting on every item
 * change of that box.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SequenceLayoutShowMarksListener
implements ItemListener {
    final SequenceLayoutModel model;
    final SequenceLayoutView view;

    SequenceLayoutShowMarksListener(SequenceLayoutView sequenceLayoutView, SequenceLayoutModel sequenceLayoutModel) {
        this.view = sequenceLayoutView;
        this.model = sequenceLayoutModel;
    }

    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
        // No check of the event kind is made; select and deselect both call setShowMark with the
        // current box state.
        this.model.setShowMark(this.view.showMarksBox.isSelected());
    }
}
