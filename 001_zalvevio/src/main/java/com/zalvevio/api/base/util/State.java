package com.zalvevio.api.base.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A tree of named settings (the saved state of an editor, a side panel or a preference). Values are
 * stored under string keys; a value may itself be a State (a child). {@link #asSerializable()} gives a
 * plain serializable form (nested maps) that {@link #fromSerializable(Serializable)} turns back into a State.
 */
public class State implements Serializable {
	private static final long serialVersionUID = 1L;

	private final HashMap<String, Object> map;

	public State() {
		this.map = new HashMap<String, Object>();
	}

	private State(Map<String, Object> content) {
		// Only the top level is copied; nested maps and values stay shared with the source map.
		this.map = new HashMap<String, Object>(content);
	}

	/**
	 * Rebuilds a State from the form written by {@link #asSerializable()}. A null or unknown form gives an
	 * empty State.
	 */
	@SuppressWarnings("unchecked")
	public static State fromSerializable(Serializable serializable) {
		if (serializable instanceof State) {
			// The same instance is returned, not a copy.
			return (State) serializable;
		}
		if (serializable instanceof Map) {
			// The cast is unchecked. Nested maps stay maps until getChild turns them into States.
			return new State((Map<String, Object>) serializable);
		}
		return new State();
	}

	/**
	 * @return a plain serializable copy of this state, child states turned into maps
	 */
	public Serializable asSerializable() {
		HashMap<String, Object> result = new HashMap<String, Object>();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			Object value = entry.getValue();
			// Only children held as State are converted here; children still held as maps are put
			// in as they are.
			result.put(entry.getKey(), value instanceof State ? ((State) value).asSerializable() : value);
		}
		return result;
	}

	/**
	 * @return the live map of keys to values of this state
	 */
	public Map<String, Object> asMap() {
		// Changes to the returned map change this state.
		return map;
	}

	public State createDeepClone() {
		return new State(CollectionTools.createDeepCloneOf(map));
	}

	public boolean containsKey(String key) {
		return map.containsKey(key);
	}

	public Set<String> keySet() {
		return map.keySet();
	}

	public void put(String key, Object value) {
		map.put(key, value);
	}

	public void putAll(State state) {
		map.putAll(state.map);
	}

	/**
	 * @return the value under the key, or null when there is none or it is not of the given class
	 */
	public <T> T get(String key, Class<T> cls) {
		return get(key, cls, null);
	}

	/**
	 * @return the value under the key, or the default when there is none or it is not of the given class
	 */
	public <T> T get(String key, Class<T> cls, T defaultValue) {
		Object value = map.get(key);
		// A value of another class gives the default instead of throwing.
		if (value != null && cls.isInstance(value)) {
			return cls.cast(value);
		}
		return defaultValue;
	}

	/**
	 * @return the child state under the key; an empty state (not stored) when there is none
	 */
	@SuppressWarnings("unchecked")
	public State getChild(String key) {
		Object value = map.get(key);
		if (value instanceof State) {
			return (State) value;
		}
		if (value instanceof Map) {
			State child = new State((Map<String, Object>) value);
			// A nested map is swapped for a State once, so later calls return the same object and
			// changes made through it are kept in this state.
			map.put(key, child);
			return child;
		}
		// This empty state is not stored. Changes to it are lost unless it is put back under the
		// key.
		return new State();
	}

	@Override
	public String toString() {
		return map.toString();
	}
}
