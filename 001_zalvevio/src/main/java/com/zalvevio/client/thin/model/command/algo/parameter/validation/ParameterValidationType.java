package com.zalvevio.client.thin.model.command.algo.parameter.validation;

/**
 * The kinds of problem that a parameter validation reports.
 */
public enum ParameterValidationType {
	/** Several parameters do not fit together. */
	Inconsistency,
	/** A parameter has a value it may not have. */
	Invalid,
	/** A mandatory parameter has no value. */
	Missing
}
