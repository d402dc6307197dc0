package com.zalvevio.client.thin.model.command.algo.parameter.validation;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The problems found when validating the parameters of an algorithm; none when they are valid.
 */
public class AlgoParameterValidationBeans {

	/**
	 * Starts empty, meaning the parameters are valid. setValidations replaces the collection
	 * itself, so passing null makes getValidations return null.
	 */
	private Collection<AlgoParameterValidationBean> validations = new ArrayList<AlgoParameterValidationBean>();

	public AlgoParameterValidationBeans() {
	}

	public Collection<AlgoParameterValidationBean> getValidations() {
		return validations;
	}

	public void setValidations(Collection<AlgoParameterValidationBean> validations) {
		this.validations = validations;
	}
}
