/*
 * Runs when the tick timer fires: stops that timer, then has the view apply the tick start value.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

class SequenceLayoutTickTimerListener
implements ActionListener {
    final Timer tickTimer;
    final SequenceLayoutView view;

    SequenceLayoutTickTimerListener(SequenceLayoutView sequenceLayoutView, Timer timer) {
        this.view = sequenceLayoutView;
        this.tickTimer = timer;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // Stopping first means a repeating timer yields one setTickStart call per start, not one
        // per period.
        this.tickTimer.stop();
        this.view.setTickStart();
    }
}
