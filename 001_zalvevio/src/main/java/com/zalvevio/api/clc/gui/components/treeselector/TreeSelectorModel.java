package com.zalvevio.api.clc.gui.components.treeselector;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.util.Mapper;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.ListModel;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The model of a tree selector: the available items shown as a tree of
 * groups with the items as leaves, and the ordered list of selected items.
 *
 * @param <I> the item type
 */
public interface TreeSelectorModel<I> {

	/**
	 * @return the tree of groups and available items
	 */
	TreeModel getAvailableTreeModel();

	/**
	 * @return the selected items, in their chosen order
	 */
	ListModel getSelectedItems();

	/**
	 * Asked by every TreeSelectorLeafTreeNode.isSelected call, so it should answer from the
	 * current selection at the time of the call. Tree rendering can ask often.
	 */
	boolean isItemSelected(I item);

	/**
	 * Selects the items at the leaves of the given paths.
	 */
	void select(List<TreePath> selectedPaths);

	/**
	 * @return true when the path ends at an item that is not selected yet
	 */
	boolean isSelectable(TreePath selectedPath);

	/**
	 * Deselects the selected items with indices from (inclusive) to
	 * (exclusive).
	 */
	void deselect(int fromIndex, int toIndex);

	/**
	 * Replaces the available items, given by group.
	 */
	void setAvailableItems(Map<?, List<I>> availableItems);

	/**
	 * Reorders the selected items.
	 */
	void permuteSelected(Permutation permutation);

	/**
	 * @return the number of items (leaves) in the tree
	 */
	int getAvailableItemCount();

	/**
	 * Listeners learn of changes to the selection or the available items made through this model.
	 */
	void addChangeListener(ChangeListener changeListener);

	/**
	 * Removes a listener added with addChangeListener. Pair each add with a remove when a view is
	 * thrown away.
	 */
	void removeChangeListener(ChangeListener changeListener);

	/**
	 * Sets how items are grouped and ordered, and rebuilds the tree.
	 * 
	 * @param mapper
	 *            maps an item to its group
	 * @param groupComparator
	 *            orders the groups
	 * @param itemComparator
	 *            orders the items of a group, or null to keep their order
	 */
	<G> void setMapper(Mapper<I, G> mapper, Comparator<G> groupComparator, Comparator<I> itemComparator);
}
