package com.zalvevio.api.clc.gui.wizard;

/**
 * Puts reusable steps in front of the steps built so far by a
 * {@link WizardBuilder}.
 */
public interface WizardPrepender {

	/**
	 * The steps it adds come before every step already in the builder.
	 */
	void prepend(WizardBuilder builder, WizardContentsFactory factory);
}
