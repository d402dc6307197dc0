/*
 * Sets the model's wrap mode from the view's wrap and auto-wrap buttons after stopping the wrap
 * timer.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

class SequenceLayoutWrapModeListener
implements ActionListener {
    final Timer wrapTimer;
    final SequenceLayoutModel model;
    final SequenceLayoutView view;

    SequenceLayoutWrapModeListener(SequenceLayoutView sequenceLayoutView, Timer timer, SequenceLayoutModel sequenceLayoutModel) {
        this.view = sequenceLayoutView;
        this.wrapTimer = timer;
        this.model = sequenceLayoutModel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // When SequenceLayoutModel.flag is false, the wrap button wins: wrap selected gives mode
        // 1, otherwise auto-wrap selected gives mode 2, otherwise mode 0.
        boolean bl = SequenceLayoutModel.flag;
        // Stopping wrapTimer first keeps it from firing again after the mode change until it is
        // restarted.
        this.wrapTimer.stop();
        boolean selected = this.view.wrapButton.isSelected();
        if (!bl) {
            if (selected) {
                this.model.setWrapMode(1);
                return;
            }
            selected = this.view.autoWrapButton.isSelected();
        }
        if (selected) {
            this.model.setWrapMode(2);
            if (!bl) return;
        }
        this.model.setWrapMode(0);
    }
}
