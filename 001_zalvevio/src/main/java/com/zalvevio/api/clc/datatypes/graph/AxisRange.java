package com.zalvevio.api.clc.datatypes.graph;

import java.io.Serializable;

/**
 * An immutable interval [min, max] shown along one axis of a {@link Plot}.
 * The factory methods build the ranges that the plots and their editors use: exact ranges,
 * ranges widened so they never are empty, ranges starting at zero and ranges whose ends are
 * rounded outwards to "nice" numbers (1, 2 or 5 times a power of ten).
 */
public final class AxisRange implements Serializable {
	private static final long serialVersionUID = -2437265823157032113L;

	/** Fraction of the span that {@link #enlarge(AxisRange)} adds at each end. */
	private static final double ENLARGE_FRACTION = 0.05;

	private final double min;
	private final double max;

	private AxisRange(double min, double max) {
		this.min = min;
		this.max = max;
	}

	/**
	 * @return the lower end of the range
	 */
	public double getMin() {
		return min;
	}

	/**
	 * @return the upper end of the range
	 */
	public double getMax() {
		return max;
	}

	/**
	 * @return the range [min, max] exactly as given
	 */
	public static AxisRange createRange(double min, double max) {
		return new AxisRange(min, max);
	}

	/**
	 * @return the range [min, max], widened around its value when min and max are equal, and with its
	 *         ends swapped when given in the wrong order
	 */
	public static AxisRange createNonEmptyRange(double min, double max) {
		// The ends are swapped first, so (9, 2) gives [2, 9].
		if (min > max) {
			double t = min;
			min = max;
			max = t;
		}
		if (min == max) {
			// For example, (5, 5) gives [4.5, 5.5], (-3, -3) gives [-3.3, -2.7], and (0, 0) gives
			// [-1, 1].
			double delta = min == 0 ? 1.0 : Math.abs(min) * 0.1;
			return new AxisRange(min - delta, max + delta);
		}
		return new AxisRange(min, max);
	}

	/**
	 * @return the given range made non-empty as by {@link #createNonEmptyRange(double, double)}
	 */
	public static AxisRange createNonEmptyRange(AxisRange range) {
		return createNonEmptyRange(range.getMin(), range.getMax());
	}

	/**
	 * @return the range [0, max], or [0, 1] when max is not positive
	 */
	public static AxisRange createZeroStartNonEmptyRange(double max) {
		// A max of zero, a negative max or NaN all give [0, 1].
		return new AxisRange(0.0, max > 0 ? max : 1.0);
	}

	/**
	 * @return the range [0, m] where m is max rounded up to a nice number
	 */
	public static AxisRange createNiceBoundaryZeroStartNonEmptyRange(double max) {
		AxisRange range = createZeroStartNonEmptyRange(max);
		double step = niceStep(range.getMax());
		// For example, max 37 gives a step of 5 and the range [0, 40].
		return new AxisRange(0.0, Math.ceil(range.getMax() / step) * step);
	}

	/**
	 * @return the given range, made non-empty, with its ends rounded outwards to nice numbers
	 */
	public static AxisRange createNiceBoundaryNonEmptyRange(AxisRange range) {
		AxisRange nonEmpty = createNonEmptyRange(range);
		double step = niceStep(nonEmpty.getMax() - nonEmpty.getMin());
		// For example, [3, 97] has a span of 94 and a step of 10, which gives [0, 100].
		return new AxisRange(Math.floor(nonEmpty.getMin() / step) * step, Math.ceil(nonEmpty.getMax() / step) * step);
	}

	/**
	 * @return the given range with a margin of 5% of its span added at both ends
	 */
	public static AxisRange enlarge(AxisRange range) {
		// For example, [0, 100] becomes [-5, 105].
		double margin = (range.getMax() - range.getMin()) * ENLARGE_FRACTION;
		return new AxisRange(range.getMin() - margin, range.getMax() + margin);
	}

	/**
	 * @return the given range with a margin of 5% of its span added at the upper end only, so a range
	 *         starting at zero still does
	 */
	public static AxisRange enlargeZeroStart(AxisRange range) {
		double margin = (range.getMax() - range.getMin()) * ENLARGE_FRACTION;
		return new AxisRange(range.getMin(), range.getMax() + margin);
	}

	/**
	 * @return the smallest of 1, 2 or 5 times a power of ten that is at least a tenth of the span
	 */
	private static double niceStep(double span) {
		double rough = Math.abs(span) / 10.0;
		// A zero, NaN or infinite span gives a step of 1, so the divisions by the step stay
		// finite.
		if (rough == 0 || Double.isNaN(rough) || Double.isInfinite(rough)) {
			return 1.0;
		}
		double magnitude = Math.pow(10, Math.floor(Math.log10(rough)));
		double residual = rough / magnitude;
		if (residual <= 1) {
			return magnitude;
		}
		if (residual <= 2) {
			return 2 * magnitude;
		}
		if (residual <= 5) {
			return 5 * magnitude;
		}
		return 10 * magnitude;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AxisRange)) {
			return false;
		}
		AxisRange other = (AxisRange) o;
		// Double.compare makes NaN equal to NaN and 0.0 differ from -0.0, which matches hashCode.
		return Double.compare(min, other.min) == 0 && Double.compare(max, other.max) == 0;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(min) * 31 + Double.hashCode(max);
	}

	@Override
	public String toString() {
		return "[" + min + ", " + max + "]";
	}
}
