package com.zalvevio.api.clc.gui.binding;

/**
 * A widget where the user selects one item.
 *
 * @param <T> the item type
 */
public interface SelectionWidget<T> extends Widget {

	/**
	 * The selected item, as a property a Binder can keep in step.
	 */
	Property<T> getSelectedItemProperty();
}
