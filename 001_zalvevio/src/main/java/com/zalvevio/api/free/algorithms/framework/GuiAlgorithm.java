package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * Interface for {@link Algorithm}s which must necessarily use a GUI.
 *
 */
public interface GuiAlgorithm extends Algorithm {

	/**
	 * Must know how many outputs to expect.
	 */
	public int getOutputObjectsCount();
	
	/**
	 * Returns the first {@link ClcWizardStepModel step} in the wizard for this algorithm.
	 */
	public ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel parent);
	
}
