/*
 * Wizard save-step model that refuses to commit while its owning builder holds widget errors or
 * any of its constraints reports an error, and otherwise defers to the base model's check. It also
 * creates the view and wires it to the owner's model.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.clc.gui.wizard.WizardConstraint;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepModel;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepView;

class SaveWizardStepModel extends AlgoSaveWizardStepModel {

    final WizardSaveStepBuilderImpl owner;

    SaveWizardStepModel(WizardSaveStepBuilderImpl owner,
                        AlgoParameters parameters) {
        super(parameters);
        this.owner = owner;
    }

    @Override
    public boolean isCommitable() {
        // Errors left by the last widget update block committing before any constraint is checked.
        if (!owner.errors.isEmpty()) {
            return false;
        }

        ErrorCollector collector = new ErrorCollector();
        for (WizardConstraint constraint : owner.constraints) {
            constraint.checkValidity(collector);
            // The collector is shared across constraints, so the loop stops at the first one that
            // reports an error and skips the rest.
            if (collector.errorCount() > 0) {
                return false;
            }
        }

        return super.isCommitable();
    }

    @Override
    protected AlgoSaveWizardStepView createView() {
        // The view gets this model as outer, so it can reach the owner's contents, errors and
        // constraints.
        return new SaveWizardStepView(this, owner.model);
    }
}
