package com.zalvevio.api.clc.gui.binding;

/**
 * Collects bindings so that they can all be undone at once, e.g. when a
 * bound panel is thrown away.
 */
public interface BindingManager {

	/**
	 * Unbinds and forgets all bindings added so far.
	 */
	void cleanup();

	/**
	 * Keeps the binding so that a later cleanup() unbinds it.
	 */
	void add(Binding binding);
}
