/*
 * Wizard step model that carries an algorithm, the workbench manager and a link to the following
 * step, so steps can be chained through next() and setNext(). The view is not created here. It
 * must be supplied with setView before getView returns anything but null. Restoring to factory
 * settings resets the held algorithm, while loadModel and saveModel keep no state.
 */
package com.zalvevio.api.free.gui.wizard;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.FactoryRestorable;
import com.zalvevio.api.free.algorithms.framework.Algorithm;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.HashMap;

public class AlgorithmWizardStepModel extends ClcWizardStepModel implements FactoryRestorable {
    private ClcWizardStepView view;
    private Algorithm algorithm;
    private WorkbenchManager manager;
    private ClcWizardStepModel nextStep;

    public AlgorithmWizardStepModel(Algorithm algorithm, WorkbenchManager manager, ClcWizardStepModel nextStep) {
        int n = SelectObjectsWizardModel.guardCount;
        this.algorithm = algorithm;
        this.manager = manager;
        this.nextStep = nextStep;
        // Bumps SelectObjectsWizardModel's shared guardCount when ClcAction.sequence is nonzero,
        // which changes the branches those wizard models take.
        if (ClcAction.sequence != 0) {
            SelectObjectsWizardModel.guardCount = ++n;
        }
    }

    public WorkbenchManager getManager() {
        return this.manager;
    }

    @Override
    public ClcWizardStepView getView() {
        return this.view;
    }

    public final void setView(ClcWizardStepView view) {
        this.view = view;
    }

    public final Algorithm getAlgorithm() {
        return this.algorithm;
    }

    @Override
    public String getUniqueStepID() {
        return "";
    }

    @Override
    public void loadModel(HashMap map) {
    }

    @Override
    public HashMap saveModel() {
        return null;
    }

    public boolean canRestore() {
        return true;
    }

    @Override
    public void restoreToFactory() {
        this.algorithm.setToDefault();
    }

    @Override
    public ClcWizardStepModel next() {
        return this.nextStep;
    }

    public final void setNext(ClcWizardStepModel nextStep) {
        this.nextStep = nextStep;
    }
}
