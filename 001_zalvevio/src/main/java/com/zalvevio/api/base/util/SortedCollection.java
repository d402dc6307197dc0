package com.zalvevio.api.base.util;

import java.util.Collection;

/**
 * A collection kept in the order of a comparator, which may hold several elements that compare as equal.
 */
public interface SortedCollection<T> extends Collection<T> {
	/**
	 * @return a read-only view of the elements that are strictly less than the key, in order
	 */
	Collection<T> headCollection(T key);
}
