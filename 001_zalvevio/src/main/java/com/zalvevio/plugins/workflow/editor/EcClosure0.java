package com.zalvevio.plugins.workflow.editor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class EcClosure0 implements ItemListener {
    final EditorSidePanelView view;

    EcClosure0(EditorSidePanelView view) {
        this.view = view;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        ((EditorSidePanelModel) view.getModel()).setSelected(e.getStateChange() == ItemEvent.SELECTED);
    }
}
