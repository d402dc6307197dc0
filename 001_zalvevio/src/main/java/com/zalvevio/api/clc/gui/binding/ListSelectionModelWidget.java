package com.zalvevio.api.clc.gui.binding;

import javax.swing.ListSelectionModel;

/**
 * A widget whose row selection is a {@link ListSelectionModel}.
 */
public interface ListSelectionModelWidget extends Widget {

	/**
	 * The selection model of the rows, as a bindable property.
	 */
	Property<ListSelectionModel> getListSelectionModelProperty();
}
