package com.zalvevio.client.thin.model.command.algo.parameter;

import com.zalvevio.api.base.algorithm.parameter.SimpleParameterValueDefinitionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A parameter of an algorithm run on the server: its option key, descriptions, value type and values.
 */
public class AlgoParameterBean {

	private final String option;

	private final String shortDescription;

	private final String longDescription;

	private final boolean mandatory;

	private final AlgoParameterValueType valueType;

	private final SimpleParameterValueDefinitionBean valueDefinition;

	/**
	 * The only changeable part. It is empty after construction and returned itself, so values are
	 * set by changing it in place.
	 */
	private final List<Object> values = new ArrayList<Object>();

	/**
	 * None of the arguments is checked, so any of them may be null as far as this class goes.
	 */
	public AlgoParameterBean(String option, String shortDescription, String longDescription, boolean mandatory,
			AlgoParameterValueType valueType, SimpleParameterValueDefinitionBean valueDefinition) {
		this.option = option;
		this.shortDescription = shortDescription;
		this.longDescription = longDescription;
		this.mandatory = mandatory;
		this.valueType = valueType;
		this.valueDefinition = valueDefinition;
	}

	public String getOption() {
		return option;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public String getLongDescription() {
		return longDescription;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public AlgoParameterValueType getValueType() {
		return valueType;
	}

	public SimpleParameterValueDefinitionBean getValueDefinition() {
		return valueDefinition;
	}

	/**
	 * @return the values (the defaults, until the client sets them), in a list that can be changed
	 */
	public List<Object> getValues() {
		return values;
	}
}
