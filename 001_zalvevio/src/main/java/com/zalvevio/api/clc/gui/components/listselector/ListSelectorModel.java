package com.zalvevio.api.clc.gui.components.listselector;

import com.zalvevio.api.base.math.permutation.Permutation;

import javax.swing.ListModel;
import javax.swing.event.ChangeListener;

/**
 * The model of a list selector: the available items split into the
 * unselected ones and the (ordered) selected ones. Moving items between the
 * two lists fires a change event.
 *
 * @param <T> the item type
 */
public interface ListSelectorModel<T> {

	/**
	 * @return all items, selected or not
	 */
	ListModel getAvailableItems();

	/**
	 * @return the items not selected
	 */
	ListModel getUnselectedItems();

	/**
	 * @return the selected items, in their chosen order
	 */
	ListModel getSelectedItems();

	/**
	 * Moves the unselected items with indices from (inclusive) to (exclusive)
	 * to the end of the selected items.
	 */
	void select(int fromIndex, int toIndex);

	/**
	 * Moves the selected items with indices from (inclusive) to (exclusive)
	 * back to the unselected items.
	 */
	void deselect(int fromIndex, int toIndex);

	/**
	 * Reorders the selected items.
	 */
	void permuteSelected(Permutation permutation);

	/**
	 * Told when items move between the lists. For example, select(2, 4) moves unselected rows 2
	 * and 3 to the end of the selected ones.
	 */
	void addChangeListener(ChangeListener listener);

	/**
	 * Removes a listener added with addChangeListener.
	 */
	void removeChangeListener(ChangeListener listener);
}
