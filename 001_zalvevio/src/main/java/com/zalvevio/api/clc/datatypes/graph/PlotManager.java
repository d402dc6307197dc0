package com.zalvevio.api.clc.datatypes.graph;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Registry of the kinds of {@link Plot} that each {@link Plotable} class can be shown as. The plot
 * editors ask it whether they can open an object.
 */
public final class PlotManager {

	private static final Map<Class<? extends Plotable>, Set<Class<? extends Plot>>> PLOT_TYPES =
			new HashMap<Class<? extends Plotable>, Set<Class<? extends Plot>>>();

	private PlotManager() {
	}

	/**
	 * Registers the kinds of plot that objects of the class support.
	 */
	public static synchronized void register(Class<? extends Plotable> plotableClass, Set<Class<? extends Plot>> plotTypes) {
		// The set is copied, so later changes to the caller's set do not reach the registry.
		// Registering a class again replaces its set.
		PLOT_TYPES.put(plotableClass, new HashSet<Class<? extends Plot>>(plotTypes));
	}

	/**
	 * @return the kinds of plot registered for the class or, when none are, for its nearest registered
	 *         superclass; an empty set if there is none
	 */
	public static synchronized Set<Class<? extends Plot>> getSupportedPlotTypes(Class<? extends Plotable> plotableClass) {
		// Only the superclass chain is searched, not interfaces; the nearest registered class
		// wins.
		for (Class<?> c = plotableClass; c != null; c = c.getSuperclass()) {
			Set<Class<? extends Plot>> types = PLOT_TYPES.get(c);
			if (types != null) {
				// Callers get a read-only view and cannot change the registry.
				return Collections.unmodifiableSet(types);
			}
		}
		return Collections.emptySet();
	}
}
