/*
 * Concrete select-objects wizard whose description, object restrictor and first parameter step are
 * fixed at construction. The superclass shows the object-selection step first and follows it with
 * the step given here. Cleanup releases both steps, and the wizard counts as finishable only on
 * its last step.
 */
package com.zalvevio.api.free.gui.wizard;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.framework.history.ClcStack;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

public class ConcreteSelectObjectsWizardModel extends SelectObjectsWizardModel {
    private String description;
    private MultiSelectRestrictor restrictor;
    private ClcWizardStepModel firstStep;

    public ConcreteSelectObjectsWizardModel(WorkbenchManager manager, String title, String description, MultiSelectRestrictor restrictor, ClcWizardStepModel firstStep) {
        super(manager, title);
        int n = SelectObjectsWizardModel.guardCount;
        this.description = description;
        this.restrictor = restrictor;
        this.firstStep = firstStep;
        // Bumps the shared ClcAction.sequence when guardCount is already nonzero.
        if (n != 0) {
            int sequence = ClcAction.sequence;
            ClcAction.sequence = ++sequence;
        }
    }

    @Override
    public ClcWizardStepModel getFirstParameterStep() {
        return this.firstStep;
    }

    @Override
    public MultiSelectRestrictor getRestrictor() {
        return this.restrictor;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public void cleanup() {
        super.cleanup();
        ClcWizardStepModel step = this.firstStep;
        // A wizard without parameter steps has nothing more to clean once the superclass has
        // released the selection step.
        if (SelectObjectsWizardModel.guardCount == 0) {
            if (step == null) {
                return;
            }
            step = this.firstStep;
        }
        step.cleanup();
    }

    @Override
    public boolean isFinishable(ClcStack<ClcWizardStepModel> stack) {
        int n = SelectObjectsWizardModel.guardCount;
        ClcWizardStepModel step = this.firstStep;
        if (n == 0) {
            if (step == null) {
                return false;
            }
            // Finishing is allowed only from the last step. If the current step has a successor
            // the method returns false, otherwise the current step decides through isCommitable.
            step = this.getCurrentStep().next();
        }
        if (n == 0) {
            if (step != null) {
                return false;
            }
            step = this.getCurrentStep();
        }
        boolean commitable = step.isCommitable();
        if (n != 0) {
            return commitable;
        }
        return commitable;
    }
}
