package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.base.util.State;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Base of {@link Property} implementations: holds the name, the type and the
 * listeners, and saves/loads the value under a single key of a {@link State}.
 *
 * @param <T> the type of the value
 */
public abstract class AbstractProperty<T> implements Property<T> {

	/** Key of the value in a saved state. */
	private static final String VALUE_KEY = "value";

	private final String name;
	private final Class<T> type;
	/**
	 * addIfAbsent keeps duplicates out, so each listener is called once. Firing iterates over a
	 * snapshot, so listeners may add or remove listeners during it.
	 */
	private final CopyOnWriteArrayList<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();

	protected AbstractProperty(final String name, final Class<T> type) {
		this.name = name;
		this.type = type;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Class<T> getType() {
		return type;
	}

	@Override
	public void addChangeListener(final ChangeListener listener) {
		listeners.addIfAbsent(listener);
	}

	@Override
	public void removeChangeListener(final ChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Notifies all listeners, with this property as the event source.
	 */
	protected void fireChangeEvent() {
		final ChangeEvent event = new ChangeEvent(this);
		for (final ChangeListener listener : listeners) {
			listener.stateChanged(event);
		}
	}

	@Override
	public void load(final State state) {
		// A read-only property, a null state or a missing key leaves the value unchanged.
		if (isReadOnly() || state == null || !state.containsKey(VALUE_KEY))
			return;
		setValue(state.get(VALUE_KEY, type));
	}

	@Override
	public State save() {
		final State state = new State();
		// Saved even when read-only; load then ignores it.
		state.put(VALUE_KEY, getValue());
		return state;
	}

}
