package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SequenceLayoutViewClosure
implements ItemListener {
    final SequenceLayoutModel model;
    final SequenceLayoutView view;

    SequenceLayoutViewClosure(SequenceLayoutView sequenceLayoutView, SequenceLayoutModel sequenceLayoutModel) {
        this.view = sequenceLayoutView;
        this.model = sequenceLayoutModel;
    }

    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
        if (itemEvent.getStateChange() == 1) {
            this.model.setSpacingMode((SpacingMode)itemEvent.getItem());
        }
    }
}
