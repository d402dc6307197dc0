/*
 * Stores a property value in a plain field and is never read-only. setValue fires a change event
 * only when the new value differs from the current one, so repeated sets of an equal value stay
 * silent.
 */
package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.base.util.Null;

/**
 * Default (but not very interesting) {@link Property} implementation.
 */
public final class DefaultProperty<T> extends AbstractProperty<T> {

	private T value;

	public DefaultProperty(final String name, final Class<T> type) {
		this(name, type, null);
	}

	public DefaultProperty(final String name, final Class<T> type, final T value) {
		super(name, type);
		this.value = value;
	}

	@Override
	public String toString() {
		return getName() + "=" + value;
	}

	@Override
	public T getValue() {
		return value;
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public void setValue(final T value) {
		// Returning before the assignment on an equal value means listeners see no event.
		if (Null.equals(value, this.value))
			return;
		this.value = value;
		fireChangeEvent();
	}

}
