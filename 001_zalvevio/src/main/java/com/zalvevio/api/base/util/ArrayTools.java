package com.zalvevio.api.base.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static helpers for arrays: creation, copying, searching, reversing and simple statistics.
 * Ranges are given as fromIndex (inclusive) and toIndex (exclusive).
 */
public final class ArrayTools {

	public static final int[] NO_INTS = new int[0];
	public static final Object[] NO_OBJECTS = new Object[0];

	private ArrayTools() {
	}

	// Checks

	/**
	 * @throws IllegalArgumentException
	 *             if the array does not have the given length
	 */
	public static void checkLength(int[] array, int length) {
		if (array.length != length) {
			throw new IllegalArgumentException("" + array.length + "" + length);
		}
	}

	/**
	 * @throws IllegalArgumentException
	 *             if the array does not have the given length
	 */
	public static void checkLength(double[] array, int length) {
		if (array.length != length) {
			throw new IllegalArgumentException("" + array.length + "" + length);
		}
	}

	/**
	 * @throws IndexOutOfBoundsException
	 *             unless 0 &lt;= start &lt;= end &lt;= size
	 */
	public static void checkRangeArgs(int size, int start, int end) {
		// start == end is allowed and means an empty range, even when both equal size.
		if (start < 0 || end > size || start > end) {
			throw new IndexOutOfBoundsException("" + start + ".." + end + "" + size);
		}
	}

	// Creation

	public static boolean[] createFilled(int length, boolean value) {
		boolean[] result = new boolean[length];
		Arrays.fill(result, value);
		return result;
	}

	public static double[] createFilled(int length, double value) {
		double[] result = new double[length];
		Arrays.fill(result, value);
		return result;
	}

	/**
	 * @return an array of the given length holding start, start + step, start + 2 * step, ...
	 */
	public static int[] createStepFilled(int length, int start, int step) {
		int[] result = new int[length];
		for (int i = 0; i < length; i++) {
			// Uses int arithmetic: a large length or step wraps around without any error.
			result[i] = start + i * step;
		}
		return result;
	}

	public static byte[] concatenate(byte[] a, byte[] b) {
		byte[] result = new byte[a.length + b.length];
		System.arraycopy(a, 0, result, 0, a.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}

	/**
	 * @return one array of the component type holding the elements of all the arrays in order
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] concatenate(Class<T> componentType, T[][] arrays) {
		// Lengths are summed as int. A total above Integer.MAX_VALUE wraps negative, and
		// Array.newInstance then throws NegativeArraySizeException.
		int length = 0;
		for (T[] array : arrays) {
			length += array.length;
		}
		// Array.newInstance makes an array whose runtime type really is T[], so the unchecked cast
		// holds at the caller. A cast of an Object[] would fail there.
		T[] result = (T[]) Array.newInstance(componentType, length);
		int pos = 0;
		for (T[] array : arrays) {
			System.arraycopy(array, 0, result, pos, array.length);
			pos += array.length;
		}
		return result;
	}

	/**
	 * @return a new array of the component type holding the same elements
	 * @throws ArrayStoreException
	 *             if an element is not of the component type
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] downCast(Object[] array, Class<T> componentType) {
		T[] result = (T[]) Array.newInstance(componentType, array.length);
		System.arraycopy(array, 0, result, 0, array.length);
		return result;
	}

	// Copies

	public static <T> T[] getSubArray(T[] array, int fromIndex, int toIndex) {
		// toIndex may pass the end of the array; the extra places get null, or zero and false for
		// primitives. A fromIndex above the length or above toIndex throws.
		return Arrays.copyOfRange(array, fromIndex, toIndex);
	}

	public static boolean[] getSubArray(boolean[] array, int fromIndex, int toIndex) {
		return Arrays.copyOfRange(array, fromIndex, toIndex);
	}

	public static byte[] getSubArray(byte[] array, int fromIndex, int toIndex) {
		return Arrays.copyOfRange(array, fromIndex, toIndex);
	}

	public static char[] getSubArray(char[] array, int fromIndex, int toIndex) {
		return Arrays.copyOfRange(array, fromIndex, toIndex);
	}

	public static int[] getSubArray(int[] array, int fromIndex, int toIndex) {
		return Arrays.copyOfRange(array, fromIndex, toIndex);
	}

	/**
	 * @return a copy of the array with the new length, cut or padded with default values
	 */
	public static boolean[] newLength(boolean[] array, int length) {
		return Arrays.copyOf(array, length);
	}

	public static byte[] newLength(byte[] array, int length) {
		return Arrays.copyOf(array, length);
	}

	public static char[] newLength(char[] array, int length) {
		return Arrays.copyOf(array, length);
	}

	public static int[] newLength(int[] array, int length) {
		return Arrays.copyOf(array, length);
	}

	/**
	 * @return a new modifiable list of the values
	 */
	public static List<Boolean> toList(boolean[] array) {
		return toList(array, 0, array.length);
	}

	public static List<Boolean> toList(boolean[] array, int fromIndex, int toIndex) {
		// A toIndex below fromIndex throws here, from the negative capacity.
		List<Boolean> list = new ArrayList<Boolean>(toIndex - fromIndex);
		for (int i = fromIndex; i < toIndex; i++) {
			list.add(Boolean.valueOf(array[i]));
		}
		return list;
	}

	public static List<Byte> toList(byte[] array) {
		List<Byte> list = new ArrayList<Byte>(array.length);
		for (byte b : array) {
			list.add(Byte.valueOf(b));
		}
		return list;
	}

	// Searching

	/**
	 * @return the index of the first element identical to the object (==), or -1
	 */
	public static <T> int indexOf(T[] array, T o) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == o) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return the index of the first element equal to the object (null matches null), or -1
	 */
	public static <T> int indexOfEquals(T[] array, T o) {
		for (int i = 0; i < array.length; i++) {
			if (Null.equals(array[i], o)) {
				return i;
			}
		}
		return -1;
	}

	public static int indexOf(boolean[] array, boolean value) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == value) {
				return i;
			}
		}
		return -1;
	}

	public static int indexOf(int[] array, int value) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == value) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return the number of elements identical to the object (==)
	 */
	public static <T> int countOccurrences(T[] array, T o) {
		int count = 0;
		for (T t : array) {
			if (t == o) {
				count++;
			}
		}
		return count;
	}

	public static int countOccurrences(byte[] array, byte value) {
		int count = 0;
		for (byte b : array) {
			if (b == value) {
				count++;
			}
		}
		return count;
	}

	// Reversing in place

	public static void reverse(Object[] a) {
		// The middle element of an odd length stays put. An empty array skips the loop, since j
		// starts at -1.
		for (int i = 0, j = a.length - 1; i < j; i++, j--) {
			Object t = a[i];
			a[i] = a[j];
			a[j] = t;
		}
	}

	public static void reverse(boolean[] a) {
		for (int i = 0, j = a.length - 1; i < j; i++, j--) {
			boolean t = a[i];
			a[i] = a[j];
			a[j] = t;
		}
	}

	public static void reverse(byte[] a) {
		for (int i = 0, j = a.length - 1; i < j; i++, j--) {
			byte t = a[i];
			a[i] = a[j];
			a[j] = t;
		}
	}

	public static void reverse(char[] a) {
		for (int i = 0, j = a.length - 1; i < j; i++, j--) {
			char t = a[i];
			a[i] = a[j];
			a[j] = t;
		}
	}

	public static void reverse(short[] a) {
		for (int i = 0, j = a.length - 1; i < j; i++, j--) {
			short t = a[i];
			a[i] = a[j];
			a[j] = t;
		}
	}

	public static void reverse(int[] a) {
		for (int i = 0, j = a.length - 1; i < j; i++, j--) {
			int t = a[i];
			a[i] = a[j];
			a[j] = t;
		}
	}

	public static void reverse(long[] a) {
		for (int i = 0, j = a.length - 1; i < j; i++, j--) {
			long t = a[i];
			a[i] = a[j];
			a[j] = t;
		}
	}

	public static void reverse(float[] a) {
		for (int i = 0, j = a.length - 1; i < j; i++, j--) {
			float t = a[i];
			a[i] = a[j];
			a[j] = t;
		}
	}

	public static void reverse(double[] a) {
		for (int i = 0, j = a.length - 1; i < j; i++, j--) {
			double t = a[i];
			a[i] = a[j];
			a[j] = t;
		}
	}

	// Statistics

	public static int min(int[] a) {
		return min(a, 0, a.length);
	}

	public static int min(int[] a, int fromIndex, int toIndex) {
		// An empty range gives Integer.MAX_VALUE, not an error; max likewise gives
		// Integer.MIN_VALUE.
		int min = Integer.MAX_VALUE;
		for (int i = fromIndex; i < toIndex; i++) {
			min = Math.min(min, a[i]);
		}
		return min;
	}

	public static int max(int[] a) {
		return max(a, 0, a.length);
	}

	public static int max(int[] a, int fromIndex, int toIndex) {
		int max = Integer.MIN_VALUE;
		for (int i = fromIndex; i < toIndex; i++) {
			max = Math.max(max, a[i]);
		}
		return max;
	}

	public static double min(double[] a) {
		double min = Double.POSITIVE_INFINITY;
		for (double d : a) {
			// Math.min returns NaN when either value is NaN, so one NaN makes the result NaN. An
			// empty array gives positive infinity.
			min = Math.min(min, d);
		}
		return min;
	}

	public static double max(double[] a) {
		double max = Double.NEGATIVE_INFINITY;
		for (double d : a) {
			// One NaN makes the result NaN here too; an empty array gives negative infinity.
			max = Math.max(max, d);
		}
		return max;
	}

	public static double avg(double[] a) {
		return avg(a, 0, a.length);
	}

	/**
	 * @return the mean of the values in the range, NaN for an empty range
	 */
	public static double avg(double[] a, int fromIndex, int toIndex) {
		double sum = 0;
		for (int i = fromIndex; i < toIndex; i++) {
			sum += a[i];
		}
		// sum is a double, so the int count is widened and no integer division happens: 5.0 over 2
		// values gives 2.5.
		return sum / (toIndex - fromIndex);
	}
}
