/*
 * Runs when the wrap timer fires: stops it, then has the view apply the wrap length.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

class SequenceLayoutWrapTimerListener
implements ActionListener {
    final Timer wrapTimer;
    final SequenceLayoutView view;

    SequenceLayoutWrapTimerListener(SequenceLayoutView sequenceLayoutView, Timer timer) {
        this.view = sequenceLayoutView;
        this.wrapTimer = timer;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // Stopping before applying gives one setWrapLength call per timer start even if the timer
        // repeats.
        this.wrapTimer.stop();
        this.view.setWrapLength();
    }
}
