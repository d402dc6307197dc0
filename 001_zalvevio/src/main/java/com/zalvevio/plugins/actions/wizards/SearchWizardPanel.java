package com.zalvevio.plugins.actions.wizards;

/**
 * Holds a flag that the search wizard panels read.
 */
class SearchWizardPanel {

	/**
	 * Static and shared by every reader; it starts at 0.
	 */
	public static int switchFlag;
}
