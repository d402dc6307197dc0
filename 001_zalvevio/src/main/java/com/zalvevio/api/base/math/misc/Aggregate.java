package com.zalvevio.api.base.math.misc;

/**
 * The summary values that can be computed over a range of numbers.
 */
public enum Aggregate {
	/**
	 * The constants keep their ordinal values only while new ones are appended.
	 */
	MINIMUM, MAXIMUM, AVERAGE, SUM
}
