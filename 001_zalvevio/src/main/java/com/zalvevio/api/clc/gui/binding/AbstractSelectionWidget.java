package com.zalvevio.api.clc.gui.binding;

/**
 * Base of the {@link SelectionWidget}s: holds the selected item property.
 *
 * @param <T> the item type
 */
public abstract class AbstractSelectionWidget<T> extends AbstractWidget implements SelectionWidget<T> {

	protected final Property<T> selectedItemProperty;

	protected AbstractSelectionWidget(final WidgetId widgetId, final Class<T> type) {
		super(widgetId);
		// Built without an initial value, unlike enabled and visible, which start as TRUE.
		selectedItemProperty = new DefaultProperty<T>("selectedItem", type);
	}

	@Override
	public Property<T> getSelectedItemProperty() {
		return selectedItemProperty;
	}
}
