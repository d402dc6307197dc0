package com.zalvevio.client.thin.model.command.algo.parameter.type;

/**
 * One of the values of a {@link ValueTypeEnum}, with its description.
 */
public class EnumValue {

	private final String value;

	private final String description;

	/**
	 * Both values are stored as given, and neither is checked for null.
	 */
	public EnumValue(String value, String description) {
		this.value = value;
		this.description = description;
	}

	public String getValue() {
		return value;
	}

	public String getDescription() {
		return description;
	}
}
