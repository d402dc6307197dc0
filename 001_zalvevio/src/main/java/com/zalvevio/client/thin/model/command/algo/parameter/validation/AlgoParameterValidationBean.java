package com.zalvevio.client.thin.model.command.algo.parameter.validation;

import java.util.List;

/**
 * One problem found when validating the parameters of an algorithm: its kind, its message and the unique keys
 * of the parameters concerned.
 */
public class AlgoParameterValidationBean {

	/**
	 * Null until set. One problem may list several keys, as an Inconsistency concerns several
	 * parameters.
	 */
	private List<String> keyIDs;

	private ParameterValidationType validationType;

	private String validation;

	/**
	 * Every field starts null. Nothing here ensures that a problem has a type or a message.
	 */
	public AlgoParameterValidationBean() {
	}

	public List<String> getKeyIDs() {
		return keyIDs;
	}

	public void setKeyIDs(List<String> keyIDs) {
		this.keyIDs = keyIDs;
	}

	public ParameterValidationType getValidationType() {
		return validationType;
	}

	public void setValidationType(ParameterValidationType validationType) {
		this.validationType = validationType;
	}

	public String getValidation() {
		return validation;
	}

	public void setValidation(String validation) {
		this.validation = validation;
	}
}
