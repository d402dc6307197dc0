package com.zalvevio.plugins.actions.wizards.loadenzymelist;

import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

/**
 * The enzyme filter step of the {@link LoadEnzymeListModel} wizard, shown by a {@link LoadCutterListFilterStepView}.
 */
class EndGapCostSwitchMap extends LoadEnzymeListStepModel {

    private ClcWizardStepView view;

    EndGapCostSwitchMap(LoadEnzymeListModel owner) {
        setOwner(owner);
        setDescription("");
    }

    @Override
    public String getUniqueStepID() {
        return "LoadEnzymeListStep";
    }

    @Override
    public ClcWizardStepView getView() {
        if (view == null) {
            view = new LoadCutterListFilterStepView(this);
        }
        return view;
    }
}
