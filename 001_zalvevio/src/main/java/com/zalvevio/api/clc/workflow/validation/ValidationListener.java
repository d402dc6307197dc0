/*
 * A callback that receives each result AbstractWorkflowValidation.validate produces.
 */
package com.zalvevio.api.clc.workflow.validation;

public interface ValidationListener {
	void validationChanged(WorkflowValidationObject validationObj);
}
