package com.zalvevio.api.base.math.misc;

/**
 * A condition that an object may satisfy.
 */
public interface Predicate<T> {
	/**
	 * @return true if the object satisfies the condition
	 */
	boolean isSatisfiedBy(T obj);
}
