package com.zalvevio.api.base.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Static null-tolerant helpers: equality, hash codes, emptiness tests and argument checks.
 */
public final class Null {

	private Null() {
	}

	/**
	 * @return true if both are null or they are equal
	 */
	public static boolean equals(Object a, Object b) {
		// equals is only called on a non-null first argument. The result is symmetric only if that
		// class's equals is.
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * @return the hash code of the object, 0 for null
	 */
	public static int hashCode(Object o) {
		// Two nulls compare as equal above, and both hash to 0, so the two methods agree.
		return o == null ? 0 : o.hashCode();
	}

	/**
	 * Throws a NullPointerException if the argument is null.
	 *
	 * @return the argument
	 */
	public static <T> T check(T o) {
		if (o == null) {
			throw new NullPointerException();
		}
		return o;
	}

	/**
	 * Throws a NullPointerException if any of the arguments is null.
	 */
	public static void check(Object... objects) {
		for (int i = 0; i < objects.length; i++) {
			if (objects[i] == null) {
				// The message is the index of the first null argument, counted from 0.
				throw new NullPointerException("" + i + "");
			}
		}
	}

	/**
	 * @return true if none of the arguments is null
	 */
	public static boolean notNull(Object... objects) {
		// An empty argument list gives true.
		for (Object o : objects) {
			if (o == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return the first argument unless it is null, else the second
	 */
	public static <T> T cond(T value, T otherwise) {
		return value != null ? value : otherwise;
	}

	/**
	 * @return a new list holding the element, or a new empty list if it is null
	 */
	public static <T> List<T> asList(T element) {
		// A new list is made on each call, so callers may change it freely.
		List<T> list = new ArrayList<T>(1);
		if (element != null) {
			list.add(element);
		}
		return list;
	}

	/**
	 * @return the byte read as an unsigned value 0..255, or null for null
	 */
	public static Integer asUnsignedInteger(Byte b) {
		// Masking with 0xFF reads the byte as unsigned: byte -1 gives 255 and -128 gives 128.
		return b == null ? null : Integer.valueOf(b.byteValue() & 0xFF);
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}
}
