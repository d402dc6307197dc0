/*
 * Holds added bindings in insertion order; cleanup unbinds each one and then empties the list.
 */
package com.zalvevio.api.clc.gui.binding;

import java.util.ArrayList;
import java.util.List;

/**
 * Default implementation of {@link BindingManager}.
 */
public class DefaultBindingManager implements BindingManager {

	final List<Binding> bindings = new ArrayList<Binding>();

	@Override
	public void cleanup() {
		for (final Binding binding : bindings) {
			binding.unbind();			
		} // for
		// Clearing keeps a second cleanup from unbinding the same bindings twice.
		bindings.clear();
	} // cleanup

	@Override
	public void add(final Binding binding) {
		bindings.add(binding);
	} // add

}
