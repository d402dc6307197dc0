package com.zalvevio.api.clc.search.api;

/**
 * Whether a {@link Field} is shown to the user.
 */
public enum FieldVisibility {
	VISIBLE,
	/**
	 * Held by the objects but not shown to the user.
	 */
	HIDDEN
}
