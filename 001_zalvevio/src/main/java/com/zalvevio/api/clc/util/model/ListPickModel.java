/*
 * Serves combo box items from a list it holds by reference; setList swaps in a new list and fires
 * events describing how its size changed.
 */
package com.zalvevio.api.clc.util.model;

import java.util.List;

/**
 * Simple list pick model with support for dynamic updates after setup
 */
public class ListPickModel extends AbstractComboBoxModel {
	private static final long serialVersionUID = -3847060969438239071L;

	private List<?> list;

	public ListPickModel(List<?> strings) {
		this.list = strings;
	}

	public void setList(List<?> path) {
		// The old size must be read before the swap. Shrinking 5 to 3 fires removed 3..4 and then
		// changed 0..2; growing 3 to 5 fires added 3..4 and then changed 0..4.
		int oldSize = list.size();
		list = path;
		int newSize = list.size();
		if (newSize < oldSize) {
			fireIntervalRemoved(this, newSize, oldSize - 1);
			fireContentsChanged(this, 0, newSize - 1);
		} else {
			if (oldSize < newSize)
				fireIntervalAdded(this, oldSize, newSize - 1);
			fireContentsChanged(this, 0, newSize - 1);
		}
	}

	@Override
	public Object getElementAt(int index) {
		return list.get(index);
	}

	@Override
	public int getSize() {
		return list.size();
	}
}
