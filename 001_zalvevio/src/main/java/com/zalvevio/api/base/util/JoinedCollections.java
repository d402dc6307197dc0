package com.zalvevio.api.base.util;

import java.util.AbstractList;
import java.util.List;
import java.util.RandomAccess;

/**
 * Read-only views that join collections without copying them.
 */
public final class JoinedCollections {

	private JoinedCollections() {
	}

	/**
	 * @return a read-only view of the elements of the first list followed by those of the second; it follows
	 *         later changes of both
	 */
	public static <T> List<T> joinedList(final List<? extends T> first, final List<? extends T> second) {
		// Neither list is copied. Because the view extends AbstractList, set, add and remove throw
		// UnsupportedOperationException.
		return new JoinedList<T>(first, second);
	}

	private static final class JoinedList<T> extends AbstractList<T> implements RandomAccess {
		private final List<? extends T> first;
		private final List<? extends T> second;

		JoinedList(List<? extends T> first, List<? extends T> second) {
			this.first = first;
			this.second = second;
		}

		@Override
		public T get(int index) {
			int n = first.size();
			// Indexes past the first list are shifted into the second. With a first list of size
			// 3, index 4 reads second.get(1). Sizes are read on each call, so later changes are
			// followed.
			return index < n ? first.get(index) : second.get(index - n);
		}

		@Override
		public int size() {
			return first.size() + second.size();
		}
	}
}
