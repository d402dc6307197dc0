package com.zalvevio.api.base.util;

/**
 * Something that has a name for display.
 */
public interface Named {
	/**
	 * @return the name
	 */
	String getName();
}
