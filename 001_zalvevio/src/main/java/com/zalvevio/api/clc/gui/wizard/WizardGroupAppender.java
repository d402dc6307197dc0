package com.zalvevio.api.clc.gui.wizard;

/**
 * Adds a reusable part (widgets and constraints) to a group of a wizard step.
 */
public interface WizardGroupAppender {

	/**
	 * Called while a step is built. It adds its parts to the given group.
	 */
	void append(WizardGroupBuilder builder, WizardState state, WizardContentsFactory factory);
}
