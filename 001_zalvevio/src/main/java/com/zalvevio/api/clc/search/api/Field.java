package com.zalvevio.api.clc.search.api;

/**
 * A field of the objects that a data source holds: its name, the type of its values and whether users see it.
 */
public interface Field<T> {

	/**
	 * The class of this field's values, matching T.
	 */
	public Class<T> getType();

	public String getName();

	public FieldVisibility getVisibility();
}
