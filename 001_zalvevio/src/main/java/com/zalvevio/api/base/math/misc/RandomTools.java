package com.zalvevio.api.base.math.misc;

import java.util.Random;

/**
 * Gives the random generator that the program shares.
 */
public final class RandomTools {

	/**
	 * One generator for all callers, created without a seed, so its numbers differ from run to
	 * run.
	 */
	private static final Random random = new Random();

	private RandomTools() {
	}

	/**
	 * @return the shared random generator
	 */
	public static Random getRandom() {
		return random;
	}
}
