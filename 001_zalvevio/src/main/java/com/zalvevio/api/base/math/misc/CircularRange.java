package com.zalvevio.api.base.math.misc;

/**
 * An immutable range of positions on a circle of a given length (a circular sequence). Positions run from 0
 * to length - 1; the range runs from start (inclusive) to end (exclusive). A range is wrapped when it passes
 * the origin: it then consists of start..length and 0..end.
 */
public final class CircularRange implements Comparable<CircularRange> {

	private final int start;
	private final int size;
	private final int length;

	private CircularRange(int start, int size, int length) {
		// Empty ranges and full ranges (size equal to length) are allowed. The length must be
		// positive.
		if (length <= 0 || size < 0 || size > length) {
			throw new IllegalArgumentException("" + size + "" + length);
		}
		// Brings start into 0..length-1, negatives too: start -3 on length 10 gives 7.
		this.start = ((start % length) + length) % length;
		this.size = size;
		this.length = length;
	}

	/**
	 * @return the range of size positions from the offset (taken modulo the circular length)
	 */
	public static CircularRange fromOffsetAndSize(int offset, int size, int circularLength) {
		return new CircularRange(offset, size, circularLength);
	}

	/**
	 * @return the range from start (inclusive) to end (exclusive); wrapped when end is before start
	 */
	public static CircularRange fromInterval(int start, int end, int circularLength) {
		// Start 8, end 2 and length 10 give size 4 (8, 9, 0, 1). An equal start and end give an
		// empty range, never the full circle.
		int size = end >= start ? end - start : end + circularLength - start;
		return new CircularRange(start, size, circularLength);
	}

	/**
	 * @return the first position of the range
	 */
	public int start() {
		return start;
	}

	/**
	 * @return the position after the last position of the range
	 */
	public int end() {
		// A wrapped range ends past the origin: start 8, size 4 and length 10 give 2.
		return isWrapped() ? start + size - length : start + size;
	}

	/**
	 * @return the lowest position on the circle (0)
	 */
	public int lowerBound() {
		return 0;
	}

	/**
	 * @return the position after the highest position on the circle (the circular length)
	 */
	public int upperBound() {
		return length;
	}

	public int getFirstPos() {
		return start();
	}

	public int getLastPos() {
		return end();
	}

	/**
	 * @return the length of the circle
	 */
	public int getLength() {
		return length;
	}

	/**
	 * @return the number of positions in the range
	 */
	public int size() {
		return size;
	}

	/**
	 * @return true if the range passes the origin
	 */
	public boolean isWrapped() {
		// A range ending exactly at length is not wrapped. Start 6, size 4 and length 10 give end
		// 10, not 0.
		return start + size > length;
	}

	/**
	 * @return the positions of the circle that are not in this range
	 */
	public CircularRange complement() {
		// The complement starts where this range ends and covers the other length - size
		// positions.
		return new CircularRange(start + size, length - size, length);
	}

	/**
	 * @return true if the linear interval from (inclusive) to (exclusive) lies within this range
	 */
	public boolean contains(int from, int to) {
		if (isWrapped()) {
			// A wrapped range holds the interval only if one of its two parts, start..length or
			// 0..end, holds it whole.
			return (start <= from && to <= length) || (0 <= from && to <= end());
		}
		return start <= from && to <= start + size;
	}

	/**
	 * @return true if the linear interval from (inclusive) to (exclusive) shares a position with this range
	 */
	public boolean intersects(int from, int to) {
		if (from >= to) {
			return false;
		}
		if (isWrapped()) {
			// Checks both parts of a wrapped range: start..length and 0..end.
			return start < to || from < end();
		}
		return from < start + size && start < to;
	}

	/**
	 * Orders by start, then by size.
	 */
	public int compareTo(CircularRange other) {
		if (start != other.start) {
			return start < other.start ? -1 : 1;
		}
		return size < other.size ? -1 : size == other.size ? 0 : 1;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof CircularRange)) {
			return false;
		}
		CircularRange that = (CircularRange) obj;
		return start == that.start && size == that.size && length == that.length;
	}

	@Override
	public int hashCode() {
		return (31 * start + size) * 31 + length;
	}

	@Override
	public String toString() {
		return start + ".." + end() + "" + length + "";
	}
}
