/*
 * Item listener that turns the grid on when the toggle becomes selected and off when it is
 * deselected, through the panel's style model.
 */
package com.zalvevio.plugins.workflow.editor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class StyleEnabledListener implements ItemListener {
    final StylePanel panel;

    StyleEnabledListener(StylePanel panel) {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        panel.getStyleModel().setEnabled(e.getStateChange() == ItemEvent.SELECTED);
    }
}
