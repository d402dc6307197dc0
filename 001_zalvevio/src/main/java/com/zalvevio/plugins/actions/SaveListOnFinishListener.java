package com.zalvevio.plugins.actions;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterList;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardListenerAdapter;

/**
 *  Listener listen on finish (ok) of the save wizard. When the save wizard finishes, the sequence cutter list of the
 *  model is named with the name from the save step and added to the selected node of the save step.
 */
class SaveListOnFinishListener extends ClcWizardListenerAdapter {

    /**
     * Owner Model
     */
    private final RestrictionSitesStepModel model;
    SaveListOnFinishListener(RestrictionSitesStepModel model) {
        this.model = model;
    }


    /**
     * From the Model get the SequenceCutters which belongs to the list. The list is named with the save name
     * and then added to the selected node of the save step.
     */
    @Override
    public void userFinishes(){
        SequenceCutterList list = model.getCutters();
        list.setName(model.saveStep.getSaveName());
        model.saveStep.addObjectToSelectedNode(list);
    }

}
