package com.zalvevio.api.base.util;

import com.zalvevio.api.base.math.misc.Predicate;

/**
 * Common predicates.
 */
public final class PredicateTools {

	/**
	 * Satisfied by every object that is not null.
	 */
	public static final Predicate<Object> NOT_NULL = new Predicate<Object>() {
		// The predicate keeps no state, so this one shared instance serves every caller.
		public boolean isSatisfiedBy(Object obj) {
			return obj != null;
		}
	};

	private PredicateTools() {
	}
}
