package com.zalvevio.plugins.actions.importer;

import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

/**
 * This class is an extension of the ClcWizardStepView. It adds functionality to store such as storing user data
 * from a wizard step view.
 */
public abstract class ClcWizardStepViewStore extends ClcWizardStepView {

    /**
     * Fetch the user data from view and update model.
     */
    public abstract void storeData();

    /**
     * Creates the step view for the given model.
     * @param model the model that will hold collected information from user
     */
    public ClcWizardStepViewStore(final ClcWizardStepModel model) {
        // The model is handed to the superclass, so any data written by a subclass's storeData
        // must go into the same model instance passed here.
        super(model);
    }

}
