/*
 * Asks the view to apply its tick start value whenever the attached component fires an action,
 * without touching the model.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SequenceLayoutTickStartListener
implements ActionListener {
    final SequenceLayoutView view;

    SequenceLayoutTickStartListener(SequenceLayoutView sequenceLayoutView) {
        this.view = sequenceLayoutView;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.view.setTickStart();
    }
}
