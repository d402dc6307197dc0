/*
 * Listens to both selection models of a DefaultListSelectorPresentationModel and refreshes its
 * action enablement on every selection change. When strictMode is off, it clears the other list as
 * soon as one list gains a selection, so at most one list holds a selection. The
 * isClearingSelectionInOtherModel flag makes the nested event caused by that clear return early.
 */
package com.zalvevio.api.clc.gui.components.listselector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionSynchronizer implements ListSelectionListener {

    final DefaultListSelectorPresentationModel outer;
    private boolean isClearingSelectionInOtherModel;

    SelectionSynchronizer (DefaultListSelectorPresentationModel outer) {
        this.outer = outer;
        this.isClearingSelectionInOtherModel = false;
    }

    @Override
	public void valueChanged (ListSelectionEvent ev) {
        boolean strict = DefaultListSelectorPresentationModel.strictMode;
        // Enablement is refreshed before the reentrancy check, so the nested event from a clear
        // still updates the actions.
        outer.updateEnablement();
        if (!strict) {
            if (isClearingSelectionInOtherModel) {
                return;
            }
            // Set before clearing, so the valueChanged call that clearSelection triggers returns
            // early instead of clearing back.
            isClearingSelectionInOtherModel = true;
            Object src = ev.getSource();
            if (src == outer.baseListSelectionModel) {
                if (!outer.baseListSelectionModel.
                      isSelectionEmpty()) {
                    outer.pickListSelectionModel.clearSelection();
                    isClearingSelectionInOtherModel = false;
                    return;
                }
            }
            else if (src == outer.pickListSelectionModel) {
                if (!outer.pickListSelectionModel.
                        isSelectionEmpty()) {
                    outer.baseListSelectionModel.clearSelection();
                }
            }
        }
        isClearingSelectionInOtherModel = false;
    }
}
