package com.zalvevio.api.clc.editors.graph;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Sets whether the names of the points are shown on the series chosen in the PCA side panel,
 * when the user ticks the box (not when the view follows the model).
 */
class PcaShowNamesListener implements ItemListener {

    final PcaMultiSeriesSidePanelView view;
    final DefaultMultiSeriesSidePanelModel model;

    PcaShowNamesListener(PcaMultiSeriesSidePanelView view, DefaultMultiSeriesSidePanelModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Skips the change while the view copies the model into the check box, so following the
        // model never writes the value back to it.
        if (view.isUpdatingViewFromModel) {
            return;
        }
        ((PcaSingleSeriesSidePanelModel) model.getCurrentModel()).setShowNames(e.getStateChange() == ItemEvent.SELECTED);
    }
}
