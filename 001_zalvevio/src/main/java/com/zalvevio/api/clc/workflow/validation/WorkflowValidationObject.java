package com.zalvevio.api.clc.workflow.validation;

import com.zalvevio.api.base.workflow.WorkflowElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * WorkflowValidationObject is a container for all the  per elements validations and the total workflow validation.
 */
public final class WorkflowValidationObject {
	
	private final Collection<WorkflowElementValidation> validations;
	private final Collection<String> totalValidations;
	private boolean missingOrDifferentVersion;

	/**
	 * Constructs a {@link WorkflowValidationObject} object without invalidations.
	 * <p>
	 * Add elements that fails the validation criteria with {@link #addValidation(WorkflowValidationObject.WorkflowElementValidation)}
	 */
	public WorkflowValidationObject() {

		validations = new ArrayList<>();
		totalValidations = new ArrayList<>();
		missingOrDifferentVersion =false;
	}

	/**
	 * Add the <code>WorkflowElementValidation</code> object to the WorkflowValidationObject, this will add the element its invalidations if any.
	 *
	 * @param elementValidations the element that has invalidations, this can be valid or invalid elements
	 */
	public void addValidation(WorkflowElementValidation elementValidations) {
		this.validations.add(elementValidations);
	}

	
	/**
	 * Set the {@code missingOrDifferentVersion} to {@code true} if the workflow is missing or of a different version
	 */
	public void addMissingOrDifferentVersion(){
		this.missingOrDifferentVersion = true;
	}
	
	/**
	 * Whether the workflow has one or more elements missing or of different versions
	 */
	public boolean isMissingOrDifferentVersion(){
		return this.missingOrDifferentVersion;
	}

	/**
	 * Retrieve all the element validations that were added.
	 *
	 * @return a unmodifiable collection of all the added element validations.
	 */
	public Collection<WorkflowElementValidation> getValidations() {
		return Collections.unmodifiableCollection(validations);
	}

	/**
	 * The workflow is considered valid if neither a total validation nor an element validation has been added.
	 *
	 * @return if the workflow is valid
	 * @see #getValidations()
	 */
	public boolean isValid() {
		return this.totalValidations.isEmpty() && validations.isEmpty();
	}

	/**
	 * Just as {@linkplain #addValidation(WorkflowValidationObject.WorkflowElementValidation)} accept an element validation as input with the total workflow validation as string
	 *
	 * @param validation a string containing the reason for the failed workflow validation
	 */
	public void addTotalValidation(String validation) {
		this.totalValidations.add(validation);
	}

	/**
	 * If no total validation error has been added this will return a empty string else it will return the first total validation error.
	 *
	 * @return the first total validation error else a empty string.
	 */
	public String getFirstError() {
		return this.totalValidations.isEmpty() ? "" : this.totalValidations.iterator().next();
	}

	/**
	 * Returns all the workflow wide reasons the workflow is invalid. Per element errors are found in {@link #getValidations()}.
	 *
	 * @return the Collection of the workflow wide errors
	 */
	public Collection<String> getTotalValidation() {
		return this.totalValidations;
	}

	/**
	 * Meant as a container for each workflow element validation. This holds the element which is currently the element under validation and a
	 * list of errors, if any, the element fails.
	 */
	public static class WorkflowElementValidation {

		private final Collection<String> errors;
		private final WorkflowElement element;

		private WorkflowElementValidation(WorkflowElement element) {
			this.element = element;
			errors = new ArrayList<>();
		}

		/**
		 * Create a new element validation object.
		 *
		 * @param element the element that the following errors are associated with
		 *
		 * @return the newly created validation object.
		 * @see #addFailedValidation(String) to add a fail reason.
		 */
		public static WorkflowElementValidation createFor(WorkflowElement element) {
			return new WorkflowElementValidation(element);
		}

		/**
		 * Add a failed validation string to the element specified when this object was created.
		 * @param errorMsg the string describing the error
		 */
		public void addFailedValidation(String errorMsg) {
			this.errors.add(errorMsg);
		}

		/**
		 * The {@link WorkflowElement} which there is a validation error with, if any.
		 *
		 * @return the element associated with this object.
		 */
		public WorkflowElement getElement() {
			return element;
		}

		/**
		 * A list of all the problems with the element.
		 *
		 * @return a unmodifiable Collection of the error strings.
		 */
		public Collection<String> getErrors() {
			return Collections.unmodifiableCollection(errors);
		}

		/**
		 * indicates whether the contained element has successfully been validated or not.
		 *
		 * @return false if the there is a error message associated with the element else true.
		 */
		public boolean isValid() {
			return errors.isEmpty();
		}
	}

}
