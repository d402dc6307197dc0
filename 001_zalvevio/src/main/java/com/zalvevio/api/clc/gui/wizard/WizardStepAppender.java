package com.zalvevio.api.clc.gui.wizard;

/**
 * Adds a reusable part (groups, widgets and constraints) to a wizard step.
 */
public interface WizardStepAppender {

	/**
	 * Called while a step is built. It adds its parts to that builder.
	 */
	void append(WizardStepBuilder builder, WizardContentsFactory factory);
}
