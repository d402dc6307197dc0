package com.zalvevio.api.clc.gui.components.listselector;

import com.zalvevio.api.clc.gui.binding.Property;
import com.zalvevio.api.clc.gui.events.RowListener;

import javax.swing.Action;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * What the view of a list selector shows: the base (unselected) list and the
 * pick (selected) list with their selections and titles, and the actions
 * that move items between and within them.
 */
public interface ListSelectorPresentationModel {

	/**
	 * The base list shows the unselected items and the pick list the selected ones.
	 */
	ListModel getBaseListModel();

	ListModel getPickListModel();

	ListSelectionModel getBaseListSelectionModel();

	ListSelectionModel getPickListSelectionModel();

	Property<String> getBaseListTitle();

	Property<String> getPickListTitle();

	/**
	 * Pick and unpick move items between the two lists. Move up and down change the order within a
	 * list.
	 */
	Action getPickAction();

	Action getUnpickAction();

	Action getMoveUpAction();

	Action getMoveDownAction();

	/**
	 * @return the listener that picks or unpicks activated rows of either list
	 */
	RowListener getRowListener();
}
