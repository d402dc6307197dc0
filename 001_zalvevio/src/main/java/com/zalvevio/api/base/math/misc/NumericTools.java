package com.zalvevio.api.base.math.misc;

/**
 * Numeric constants and functions.
 */
public final class NumericTools {

	/** The natural logarithm of 2. */
	public static final double LOG2 = Math.log(2);

	/** The natural logarithm of 10. */
	public static final double LOG10 = Math.log(10);

	/** The square root of 2. */
	public static final double SQRT2 = Math.sqrt(2);

	private NumericTools() {
	}

	/**
	 * @return the logarithm of x to base 2
	 */
	public static double log2(double x) {
		// log2(8) gives 3 up to rounding. Zero gives negative infinity and a negative x gives NaN,
		// as Math.log does.
		return Math.log(x) / LOG2;
	}

	/**
	 * @return 10 to the power of n
	 */
	public static double pow10(int n) {
		return Math.pow(10, n);
	}
}
