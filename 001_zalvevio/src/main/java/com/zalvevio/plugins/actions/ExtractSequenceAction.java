package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.algorithm.wizard.AlgoWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.plugins.algorithms.extractsequences.ExtractSequencesAlgo;

/**
 * Extracts the sequences of sequence lists, read mappings and other sequence
 * containers. Subclasses place the action in the tool box or in editors.
 */
public abstract class ExtractSequenceAction extends AlgoAction {

    private static final long serialVersionUID = 1L;

    /** Adds this action to the action groups in which it is shown. */
    protected abstract void addToActionGroup();

    /** @return true when the action is shown in the tool box */
    public abstract boolean isToolBoxAction();

    @Override
    public String getName() {
        return "";
    }

    @Override
    public Algo createAlgo() {
        return new ExtractSequencesAlgo(getManager());
    }

    @Override
    public ClcWizardStepModel getFirstStep(AlgoParameters parameters, ClcWizardStepModel next) {
        // The view needs the model, so the model is built first and then given its view.
        SelectionStepModel model = new SelectionStepModel(parameters, next);
        model.setView(new ExtractSequencesStepView(model, getManager()));
        return model;
    }

    /** Releases what the action holds on to. */
    public void cleanup() {
    }

    /** The step choosing between separate sequences and a new sequence list. */
    public static class SelectionStepModel extends AlgoWizardStepModel {

        public SelectionStepModel(AlgoParameters parameters, ClcWizardStepModel next) {
            super(parameters, next);
        }

        @Override
        public String getUniqueStepID() {
            // A fixed ID, so every instance of this step reports the same one.
            return "extract_sequences_step";
        }
    }
}
