package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.free.gui.StandardLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

/**
 * Generic composite {@link Widget} that supports arbitrary number of children.
 */
public class PanelWidget extends AbstractWidget {

	/**
	 * Return a builder 
	 * @param widgetId
	 *            The {@link WidgetId} of the panel
	 * @return A builder for a new panel
	 */
	public static PanelWidgetBuilder build(final WidgetId widgetId) {
		return new PanelWidgetBuilder(widgetId);
	}

	/**
	 * Simple builder wrapper for the Widget
	 */
	public final static class PanelWidgetBuilder {

		private final PanelWidget widget;

		PanelWidgetBuilder(final WidgetId widgetId) {
			widget = new PanelWidget(widgetId);
		}

		/**
		 * Adds a child widget and binds its enabled and visible properties
		 * with those of the panel.
		 * @param child
		 *            The widget to add
		 * @return This builder
		 */
		public PanelWidgetBuilder add(final Widget child) {
			widget.children.add(child);
			Binder.bindOneWay(child.getEnabledProperty(), widget
					.getEnabledProperty());
			Binder.bindOneWay(child.getVisibleProperty(), widget
					.getVisibleProperty());
			return this;
		} // add

		/**
		 * Add multiple widgets
		 * 
		 * @param group
		 *            The widget whose atoms are added
		 * @return This builder
		 */
		public PanelWidgetBuilder addAtoms(final Widget group) {
			for (final Widget child : group.getAtoms()) {
				add(child);
			}
			return this;
		}

		public PanelWidget done() {
			return widget;
		}

	}

	private final List<Widget> children = new ArrayList<Widget>();

	private StandardLayout panel;

	private PanelWidget(final WidgetId widgetId) {
		super(widgetId);
	} // Constructor

	@Override
	public JComponent getComponent() {
		// Lazy creation
		if (panel == null) {
			panel = new StandardLayout();
			panel.setName(getName());
			panel.setToolTipText(getDescription());

			for (final Widget child : children) {
				if (child.componentIncludesName()) {
					panel.addComp(child.getComponent());
				} else {
					// Default make labels and anchor them for the component
					final LabelWidget label = LabelWidget.createFor(child);
					panel.addComps(label.getComponent(), child.getComponent());
				}
			} // for
		} // panel

		return panel;
	} // getComponent

	@Override
	public List<Widget> getAtoms() {
		return Collections.unmodifiableList(children);
	}

}
