package com.zalvevio.plugins.workflow.editor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FcClosure4 implements ItemListener {
    final StylePanel panel;

    FcClosure4(StylePanel panel) {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        panel.getStyleModel().setEnabled(e.getStateChange() == ItemEvent.SELECTED);
    }
}
