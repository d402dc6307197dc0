/*
 * Generic wizard step model holding an id, short description, view and a fixed successor, used for
 * every importer step. Subclasses such as the branch step override next to choose the successor at
 * run time.
 */
package com.zalvevio.plugins.actions.importer;

import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.util.HashMap;

public class ImporterWizardStep extends ClcWizardStepModel
{

	ClcWizardStepView view;
	private String stepId;
	private String shortDescription;
	private ClcWizardStepModel nextStep;
	private boolean commitable;
	// control-flow flag checked throughout the package; never set, so always 0
	public static int stateCode;

	{
		// Steps are commitable unless setCommitable(false) is called.
		commitable = true;
	}
	public ImporterWizardStep(String stepId, String shortDescription, String description)
	{
		this.stepId = stepId;
		this.shortDescription = shortDescription;
		setDescription(description);
	}

	/**
	 * No per-step state is kept here: loadModel ignores its map and saveModel returns null.
	 */
	public void loadModel(HashMap hashmap)
	{

	}

	public HashMap saveModel()
	{
		return null;
	}

	public String getShortDescription()
	{
		return shortDescription;
	}

	public String getUniqueStepID()
	{
		return stepId;
	}

	public ClcWizardStepView getView()
	{
		return view;
	}

	public void setView(ClcWizardStepView stepview)
	{
		view = stepview;
	}

	public boolean isCommitable()
	{
		return commitable;
	}

	public void setCommitable(boolean flag)
	{
		commitable = flag;
	}

	public ClcWizardStepModel next()
	{
		// Null until setNextStep is called.
		return nextStep;
	}

	public void setNextStep(ClcWizardStepModel stepmodel)
	{
		nextStep = stepmodel;
	}

}
