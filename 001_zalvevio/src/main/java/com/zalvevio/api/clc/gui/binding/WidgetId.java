package com.zalvevio.api.clc.gui.binding;

/**
 * The identity of a {@link Widget}: a component name for lookups, a name to
 * show the user and a description (the tool tip).
 */
public final class WidgetId {

	/**
	 * The component name used for lookups. toString returns only this.
	 */
	public final String id;
	public final String name;
	public final String description;

	/**
	 * Private, so instances are made only through the of() factories.
	 */
	private WidgetId(final String id, final String name, final String description) {
		this.id = id;
		this.name = name;
		this.description = description;
	}

	/**
	 * @return an id whose description is its name
	 */
	public static WidgetId of(final String id, final String name) {
		// The description falls back to the name, so the tool tip repeats it.
		return new WidgetId(id, name, name);
	}

	public static WidgetId of(final String id, final String name, final String description) {
		return new WidgetId(id, name, description);
	}

	@Override
	public String toString() {
		return id;
	}
}
