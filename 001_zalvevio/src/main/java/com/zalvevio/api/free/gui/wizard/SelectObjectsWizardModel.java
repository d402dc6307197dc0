/*
 * Base model for wizards that open with an object-selection step and then hand over to optional
 * parameter steps. getFirstStep builds the selection step lazily and links its next() to
 * getFirstParameterStep, which subclasses override; the null default ends the wizard after
 * selection. Selected objects, warnings, cleanup and removal all go through that one cached step.
 * The static guardCount, shared with other wizard classes, selects the branches each method takes.
 */
package com.zalvevio.api.free.gui.wizard;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.ClcStack;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.components.MultiSelectStep;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

public abstract class SelectObjectsWizardModel extends ClcWizardModel {
    public static int guardCount;
    private MultiSelectStep multiSelectStep;
    /**
     * Passed to the selection step; the two-argument constructor sets it to true.
     */
    private boolean loadCurrentObjects;

    protected SelectObjectsWizardModel(WorkbenchManager manager, String title, boolean loadCurrentObjects) {
        super(manager, title);
        this.loadCurrentObjects = loadCurrentObjects;
    }

    protected SelectObjectsWizardModel(WorkbenchManager manager, String title) {
        this(manager, title, true);
    }

    protected String getObjectSelectionDescription() {
        return this.getRestrictor().getRestrictionDescription();
    }

    public abstract MultiSelectRestrictor getRestrictor();

    public ClcWizardStepModel getFirstParameterStep() {
        return null;
    }

    @Override
    public boolean isFinishable(ClcStack<ClcWizardStepModel> stack) {
        int n = guardCount;
        ClcWizardStepModel currentStep = this.getFirstStep();
        // Walks the step chain from the selection step and stops at the first step that is not
        // commitable. A chain in which every step is commitable, ending where next() returns null,
        // is finishable.
        while (currentStep != null) {
            ClcWizardStepModel step = currentStep;
            if (n == 0) {
                boolean commitable = step.isCommitable();
                if (n != 0) {
                    return commitable;
                }
                if (!commitable) return false;
                step = currentStep.next();
            }
            currentStep = step;
            if (n != 0) break;
        }
        return true;
    }

    @Override
    protected ClcWizardStepModel getFirstStep() {
        MultiSelectStep multiSelectStep = this.multiSelectStep;
        if (guardCount == 0) {
            if (multiSelectStep == null) {
                // Created on the first call and cached, so repeated calls return the same step,
                // and the restrictor and description are read only once.
                this.multiSelectStep = new MultiSelectStep(this.getManager(), this.loadCurrentObjects, this.getRestrictor(), this.getObjectSelectionDescription(), true, false){

                    @Override
                    public ClcWizardStepModel next() {
                        // Resolved on each call, so a subclass can change its first parameter step
                        // after the selection step exists.
                        return SelectObjectsWizardModel.this.getFirstParameterStep();
                    }

                    @Override
                    public ClcWizardStepModel getBatchStepModel() {
                        return null;
                    }
                };
            }
            multiSelectStep = this.multiSelectStep;
        }
        return multiSelectStep;
    }

    public final void showAddingWarning(String message) {
        // Needs the selection step to exist, which means getFirstStep must have run. Otherwise the
        // field is null and the call throws.
        this.multiSelectStep.showAddingWarning(message);
    }

    public ClcObject[] getSelectedObjects() {
        MultiSelectStep multiSelectStep = this.multiSelectStep;
        if (guardCount == 0) {
            // Before the selection step is built there is no selection, so null is returned rather
            // than an empty array.
            if (multiSelectStep == null) {
                return null;
            }
            multiSelectStep = this.multiSelectStep;
        }
        return multiSelectStep.getSelectedObjects();
    }

    public ClcObject[] getSelectedObjectsRecursive() {
        MultiSelectStep multiSelectStep = this.multiSelectStep;
        if (guardCount == 0) {
            if (multiSelectStep == null) {
                return null;
            }
            multiSelectStep = this.multiSelectStep;
        }
        return multiSelectStep.getSelectedObjectsRecursive();
    }

    @Override
    public void cleanup() {
        super.cleanup();
        MultiSelectStep multiSelectStep = this.multiSelectStep;
        if (guardCount == 0) {
            if (multiSelectStep == null) {
                return;
            }
            multiSelectStep = this.multiSelectStep;
        }
        multiSelectStep.cleanup();
    }

    public void removeSelectedObjects() {
        MultiSelectStep multiSelectStep = this.multiSelectStep;
        if (guardCount == 0) {
            if (multiSelectStep == null) {
                return;
            }
            multiSelectStep = this.multiSelectStep;
        }
        multiSelectStep.removeSelectedObjects();
    }
}
