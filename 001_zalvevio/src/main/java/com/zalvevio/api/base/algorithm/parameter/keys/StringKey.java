package com.zalvevio.api.base.algorithm.parameter.keys;

import java.util.regex.Pattern;

/**
 * Keys whose values are Strings, optionally restricted to a pattern.
 *
 * @see StringKeyBuilder
 */
public interface StringKey extends Key<String> {

	/**
	 * The pattern of a key that accepts any text.
	 */
	Pattern ANY = Pattern.compile(".*", Pattern.DOTALL);

	/**
	 * @return the pattern that values must match
	 */
	Pattern getValuePattern();

	/**
	 * @return the description of the pattern shown when a value does not match
	 */
	String getValuePatternDescription();

}
