package com.zalvevio.api.clc.workflow.validation;

import com.zalvevio.api.base.workflow.Workflow;

/**
 * Checks a workflow and tells its listeners the outcome of each check.
 */
public interface WorkflowValidation {

	/**
	 * Listeners added here hear the outcome of each check that validate makes.
	 */
	void addValidationListener(ValidationListener listener);

	void removeValidationListener(ValidationListener listener);

	WorkflowValidationObject validate(Workflow workflow);
}
