package com.zalvevio.client.thin.model.command.algo.parameter.type;

import com.zalvevio.client.thin.model.command.algo.parameter.AlgoParameterValueType;

/**
 * Text values, optionally matching a pattern; several values are separated by the value separator.
 */
public class ValueTypeString extends AlgoParameterValueType {

	private final char valueSeparator;

	private final String pattern;

	private final String patternDescription;

	/**
	 * Any text, values separated by commas.
	 */
	public ValueTypeString() {
		// Comma separator, no pattern and no description, so "a,b" holds the two values "a" and
		// "b".
		this(',', null, null);
	}

	/**
	 * @param pattern
	 *          the regular expression the values match, or null for any text
	 * @param patternDescription
	 *          the description of the pattern shown to the user
	 */
	public ValueTypeString(char valueSeparator, String pattern, String patternDescription) {
		this.valueSeparator = valueSeparator;
		// A null pattern accepts any text. patternDescription only describes the pattern to the
		// user.
		this.pattern = pattern;
		this.patternDescription = patternDescription;
	}

	public char getValueSeparator() {
		return valueSeparator;
	}

	public String getPattern() {
		return pattern;
	}

	public String getPatternDescription() {
		return patternDescription;
	}
}
