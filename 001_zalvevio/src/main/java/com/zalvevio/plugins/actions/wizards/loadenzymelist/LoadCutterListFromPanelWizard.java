package com.zalvevio.plugins.actions.wizards.loadenzymelist;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterList;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * The wizard of a {@link LoadCutterListFromPanelAction}: when finished, the restriction sites of the
 * current editor are all selected.
 */
class LoadCutterListFromPanelWizard extends LoadEnzymeListModel {

    final LoadCutterListFromPanelAction action;

    LoadCutterListFromPanelWizard(LoadCutterListFromPanelAction action, WorkbenchManager manager, String title, SequenceCutterList list) {
        super(manager, title, list);
        this.action = action;
    }

    @Override
    public void finish() {
        super.finish();
        // Sites are selected after the base finish has completed, not before.
        action.selectAllSites();
    }
}
