/*
 * Gives each widget an id and enabled and visible properties that both start as TRUE.
 * registerComponent first copies the current values onto a component, then adds listeners so that
 * later property changes reach it. A null value counts as false, so setting either property to
 * null disables or hides the component. A plain widget is its own single atom.
 */
package com.zalvevio.api.clc.gui.binding;

import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Base of the widgets: the id and the enabled and visible properties, which
 * follow through to the registered components.
 */
public abstract class AbstractWidget implements Widget {

	public static int checkFlag;

	private final WidgetId widgetId;
	private final Property<Boolean> enabledProperty;
	private final Property<Boolean> visibleProperty;

	protected AbstractWidget(final WidgetId widgetId) {
		this.widgetId = widgetId;
		enabledProperty = new DefaultProperty<Boolean>("enabled", Boolean.class, Boolean.TRUE);
		visibleProperty = new DefaultProperty<Boolean>("visible", Boolean.class, Boolean.TRUE);
	}

	/**
	 * Makes the component follow the enabled and visible properties of this
	 * widget.
	 */
	protected void registerComponent(final JComponent component) {
		// The listeners below fire only on later changes, so the current state is applied here
		// first.
		component.setEnabled(isTrue(enabledProperty.getValue()));
		component.setVisible(isTrue(visibleProperty.getValue()));
		enabledProperty.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(final ChangeEvent e) {
				component.setEnabled(isTrue(enabledProperty.getValue()));
			}
		});
		visibleProperty.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(final ChangeEvent e) {
				component.setVisible(isTrue(visibleProperty.getValue()));
			}
		});
	}

	/**
	 * A null Boolean is treated like FALSE rather than causing an unboxing failure.
	 */
	private static boolean isTrue(final Boolean b) {
		return b != null && b.booleanValue();
	}

	@Override
	public WidgetId getWidgetId() {
		return widgetId;
	}

	@Override
	public String getName() {
		return widgetId.name;
	}

	@Override
	public String getDescription() {
		return widgetId.description;
	}

	@Override
	public Property<Boolean> getEnabledProperty() {
		return enabledProperty;
	}

	@Override
	public Property<Boolean> getVisibleProperty() {
		return visibleProperty;
	}

	@Override
	public boolean componentIncludesName() {
		return false;
	}

	@Override
	public List<Widget> getAtoms() {
		// A plain widget reports itself as its only atom, in a list that cannot be changed.
		return Collections.<Widget> singletonList(this);
	}
}
