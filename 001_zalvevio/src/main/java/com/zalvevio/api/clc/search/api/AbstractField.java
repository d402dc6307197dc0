/*
 * Base Field implementation holding a value type, name and visibility that are set only in the
 * constructor and returned by its getters; none of them is checked for null.
 */
package com.zalvevio.api.clc.search.api;

public abstract class AbstractField<T> implements Field<T> {
	private Class<T> type;
	private String name;
	private FieldVisibility visibility;
	
	public AbstractField(final Class<T> type,
						 final String name,
						 final FieldVisibility visibility) {
		this.type = type;
		this.name = name;
		this.visibility = visibility;
	}
	
	@Override
	public Class<T> getType() {
		return type;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public FieldVisibility getVisibility() {
		return visibility;
	}
}
