package com.zalvevio.api.clc.gui.wizard;

import java.util.Set;

/**
 * A rule over the parameters of a wizard step, checked before the step is
 * left (e.g. a mandatory value, or one value not above another).
 */
public interface WizardConstraint {

	/**
	 * Puts an input error into the handler for each way the parameters break
	 * the rule.
	 */
	void checkValidity(WizardErrorHandler errorHandler);

	/**
	 * @return the unique keys of the parameters the rule reads; a constraint
	 *         override replaces the constraints whose keys it covers
	 */
	Set<String> getParameterKeys();
}
