/*
 * Item listener that stores whether the toggle is now selected in the view's side-panel model,
 * which it casts to EditorSidePanelModel.
 */
package com.zalvevio.plugins.workflow.editor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SidePanelSelectionListener implements ItemListener {
    final EditorSidePanelView view;

    SidePanelSelectionListener(EditorSidePanelView view) {
        this.view = view;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        ((EditorSidePanelModel) view.getModel()).setSelected(e.getStateChange() == ItemEvent.SELECTED);
    }
}
