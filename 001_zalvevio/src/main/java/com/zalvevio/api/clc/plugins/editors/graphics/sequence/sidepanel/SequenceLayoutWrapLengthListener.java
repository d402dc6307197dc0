/*
 * Has the view apply its wrap length value each time the attached component fires an action; the
 * model is not touched here.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SequenceLayoutWrapLengthListener
implements ActionListener {
    final SequenceLayoutView view;

    SequenceLayoutWrapLengthListener(SequenceLayoutView sequenceLayoutView) {
        this.view = sequenceLayoutView;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.view.setWrapLength();
    }
}
