package com.zalvevio.client.thin.model.command.algo.parameter.type;

import java.util.List;

/**
 * Text values chosen from a fixed list, each value with a description.
 */
public class ValueTypeEnum extends ValueTypeString {

	private final List<EnumValue> values;

	/**
	 * Uses the default comma separator and no pattern. The list is kept as given, not copied.
	 */
	public ValueTypeEnum(List<EnumValue> values) {
		this.values = values;
	}

	public List<EnumValue> getValues() {
		return values;
	}
}
