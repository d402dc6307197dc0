package com.zalvevio.client.thin.model.qualification;

import com.zalvevio.client.thin.model.command.algo.parameter.validation.AlgoParameterValidationBeans;

/**
 * The server's report on an algorithm command checked without running it: the validation of its parameters.
 */
public class QualificationReportAlgo extends QualificationReport {

	private final AlgoParameterValidationBeans parameterValidationResult;

	/**
	 * The validation result is stored as given; nothing here checks it for null.
	 */
	public QualificationReportAlgo(AlgoParameterValidationBeans parameterValidationResult) {
		this.parameterValidationResult = parameterValidationResult;
	}

	public AlgoParameterValidationBeans getParameterValidationResult() {
		return parameterValidationResult;
	}
}
