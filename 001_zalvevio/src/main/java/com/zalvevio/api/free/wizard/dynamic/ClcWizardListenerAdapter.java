/*
 * Implements every ClcWizardListener callback as an empty method, so a subclass overrides only the
 * events it cares about.
 */
package com.zalvevio.api.free.wizard.dynamic;

import java.util.List;

public class ClcWizardListenerAdapter implements ClcWizardListener {
	public void update(){}

	public void finishableChanged(boolean finishable){}

	public void nextableChanged(boolean nextable){}
	
	public void previousChanged(boolean ableToGoBack){}

	public void currentStep(ClcWizardStepModel currentStep, ClcWizardStepModel clearModel){}
	
	public void historyChanged(List<ClcWizardStepModel> history){}
	
	public void userFinishes(){}
	
	public void userCancels(){}
}
