package com.zalvevio.api.base.math.misc;

/**
 * Integer division helpers.
 */
public final class ModulusTools {

	private ModulusTools() {
	}

	/**
	 * @return the number of buckets of the given size needed to hold length elements (the last bucket may
	 *         be partly filled)
	 */
	public static int bucketCount(int length, int bucketSize) {
		// Rounds up: length 10 with bucket size 4 gives 3.
		return (length + bucketSize - 1) / bucketSize;
	}
}
