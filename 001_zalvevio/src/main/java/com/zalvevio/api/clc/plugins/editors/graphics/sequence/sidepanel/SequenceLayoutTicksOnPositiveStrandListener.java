/*
 * Updates the model's ticks-on-positive-strand setting from the view's checkbox, first stopping
 * the tick timer.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Timer;

class SequenceLayoutTicksOnPositiveStrandListener
implements ItemListener {
    final Timer tickTimer;
    final SequenceLayoutModel model;
    final SequenceLayoutView view;

    SequenceLayoutTicksOnPositiveStrandListener(SequenceLayoutView sequenceLayoutView, Timer timer, SequenceLayoutModel sequenceLayoutModel) {
        this.view = sequenceLayoutView;
        this.tickTimer = timer;
        this.model = sequenceLayoutModel;
    }

    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
        // Stopping the timer before the model update keeps it from firing again after this change
        // until something restarts it.
        this.tickTimer.stop();
        this.model.setTicksOnPositiveStrand(this.view.ticksOnPositiveStrandBox.isSelected());
    }
}
