package com.zalvevio.plugins.editors.graphics.pairwisecomparison;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes the state of the option check box of the comparison options panel on to its model,
 * except while the panel itself is setting the box from the model.
 */
class ComparisonOptionListener implements ItemListener {

    final ComparisonOptionsPanel panel;
    final FormatterPanelModel model;

    ComparisonOptionListener(ComparisonOptionsPanel panel, FormatterPanelModel model) {
        this.panel = panel;
        this.model = model;
    }

    public void itemStateChanged(ItemEvent e) {
        // While the panel copies the model into the check box, the event this causes must not be
        // written back into the model.
        if (panel.updatingUI) {
            return;
        }
        model.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
    }
}
