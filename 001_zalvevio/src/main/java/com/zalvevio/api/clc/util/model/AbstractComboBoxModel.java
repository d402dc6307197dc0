/*
 * Keeps one selected item for a combo box, leaving the list contents to subclasses, and tells
 * listeners when the selection changes.
 */
package com.zalvevio.api.clc.util.model;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * Simple abstract ComboBox model
 */
public abstract class AbstractComboBoxModel extends AbstractListModel implements ComboBoxModel {
	private static final long serialVersionUID = -339936934744426697L;

	private Object selectedItem;

	@Override
	public final Object getSelectedItem() {
		return selectedItem;
	}

	@Override
	public final void setSelectedItem(Object obj) {
		// The test passes only when obj differs from the current item, so setting "a" over "a", or
		// null over null, fires nothing; the -1 indices mark a selection change rather than a
		// change to a list range.
		if (((selectedItem == null) || !selectedItem.equals(obj)) && (selectedItem != null || obj != null)) {
			selectedItem = obj;
			fireContentsChanged(this, -1, -1);
		}
	}
}
