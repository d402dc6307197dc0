package com.zalvevio.api.clc.search.api;

import java.io.Serializable;

/**
 * The persisted form of a {@link CriterionData}.
 */
public class CriterionDataValue implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The criterion and operator are stored by name, and the value as text.
	 */
	public String criterionName;
	public String operatorName;
	public String value;
}
