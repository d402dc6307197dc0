package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.base.util.State;

import javax.swing.event.ChangeListener;

/**
 * A named, typed value that notifies its listeners when it changes. Widgets
 * and view models expose their state as properties; a {@link Binder} keeps
 * two properties in step.
 *
 * @param <T> the type of the value
 */
public interface Property<T> {

	/**
	 * @return the name of the property, unique within its owner (the key in a {@link Properties})
	 */
	String getName();

	/**
	 * @return the type of the value
	 */
	Class<T> getType();

	/**
	 * @return true when {@link #setValue(Object)} is not supported
	 */
	boolean isReadOnly();

	/**
	 * Reads the current value. This works even when isReadOnly() is true.
	 */
	T getValue();

	/**
	 * Sets the value and notifies the listeners when it differs from the old one.
	 */
	void setValue(T value);

	/**
	 * Listeners are told by setValue only when the new value differs from the old one.
	 */
	void addChangeListener(ChangeListener listener);

	/**
	 * Stops notifications to a listener added with addChangeListener.
	 */
	void removeChangeListener(ChangeListener listener);

	/**
	 * Sets the value from a state written by {@link #save()}.
	 */
	void load(State state);

	/**
	 * @return the value saved in a new state
	 */
	State save();
}
