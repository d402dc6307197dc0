package com.zalvevio.api.clc.gui.wizard;

import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepModel;

/**
 * Builds the last (save) step of a wizard; the widgets appended show in one
 * group beside the save options.
 */
public interface WizardSaveStepBuilder extends WizardGroupBuilder {

	/**
	 * The state the save step is built with.
	 */
	WizardState getState();

	/**
	 * @return the built step
	 */
	AlgoSaveWizardStepModel finish();
}
