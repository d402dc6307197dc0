/*
 * A template for workflow validators: validate runs the subclass's doValidate, then passes that
 * same result to each registered listener in registration order before returning it.
 */
package com.zalvevio.api.clc.workflow.validation;

import com.zalvevio.api.base.workflow.Workflow;

import java.util.ArrayList;
import java.util.Collection;

public abstract class AbstractWorkflowValidation implements WorkflowValidation {

	/**
	 * This is an ArrayList, so a listener added twice is kept twice and notified twice, and each
	 * remove drops only one occurrence.
	 */
	private final Collection<ValidationListener> validationListeners = new ArrayList<ValidationListener>();

	@Override
	public final void addValidationListener(ValidationListener listener) {
		this.validationListeners.add(listener);
	}

	@Override
	public final void removeValidationListener(
			ValidationListener listener) {
		this.validationListeners.remove(listener);
	}

	@Override
	public final WorkflowValidationObject validate(Workflow workflow) {
		WorkflowValidationObject validationObj = doValidate(workflow);
		informListeners(validationObj);
		return validationObj;
	}

	protected abstract WorkflowValidationObject doValidate(Workflow workflow);

	private void informListeners(WorkflowValidationObject validationObj) {
		// Listeners must not add or remove listeners from inside validationChanged, or this
		// iterator throws ConcurrentModificationException.
		for (ValidationListener listener : this.validationListeners) {
			listener.validationChanged(validationObj);
		}
	}

}
