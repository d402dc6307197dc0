/*
 * Copies exactly size elements from an iterator into an array, either a new Object array or the
 * caller's typed array, which is replaced by one of the same component type when too short.
 */
package com.zalvevio.api.base.util;

import java.lang.reflect.Array;
import java.util.Iterator;

public final class CollectionImplTools {

	private CollectionImplTools() {

	}


	public static final Object[] toArray(Iterator<?> iterator, int size) {
		Object[] out = new Object[size];
		for (int i = 0; i < out.length; i++) {
			out[i] = iterator.next();
		}
		return out;
	}


	public static final <T> T[] toArray(T[] a, Iterator<?> iterator, int size) {
		Object[] r = a.length >= size
				? a
				: (Object[]) Array
						.newInstance(a.getClass().getComponentType(), size);
		for (int i = 0; i < size; i++) {
			r[i] = iterator.next();
		}
		// If the given array was longer, a null marks the end, e.g. size 2 into length 5 sets
		// index 2 to null.
		if (r.length > size) {
			r[size] = null;
		}
		return (T[])r;
	}

}
