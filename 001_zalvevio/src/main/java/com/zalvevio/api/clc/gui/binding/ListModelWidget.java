package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.clc.gui.events.RowListener;

import javax.swing.ListModel;

/**
 * A widget showing the rows of a {@link ListModel}.
 */
public interface ListModelWidget extends Widget {

	/**
	 * The list model whose rows the widget shows, as a bindable property.
	 */
	Property<ListModel> getListModelProperty();

	/**
	 * Adds a listener told when rows are activated (double click, enter).
	 */
	void addRowListener(RowListener rowListener);
}
