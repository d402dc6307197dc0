/*
 * Callbacks for wizard state: whether finish, next and back are possible, step changes with the
 * old and new model, history updates, and the user finishing or cancelling.
 */
package com.zalvevio.api.free.wizard.dynamic;

import java.util.List;

public interface ClcWizardListener {
	public void update();

	public void finishableChanged(boolean finishable);

	public void nextableChanged(boolean nextable);

	public void previousChanged(boolean ableToGoBack);

	public void currentStep(ClcWizardStepModel oldmodel, ClcWizardStepModel stepModel);
	
	public void historyChanged(List<ClcWizardStepModel> history);

	public void userFinishes();
	
	public void userCancels();
}
