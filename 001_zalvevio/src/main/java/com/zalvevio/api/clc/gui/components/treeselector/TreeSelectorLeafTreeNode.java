package com.zalvevio.api.clc.gui.components.treeselector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A leaf of the tree of a {@link TreeSelectorModel}: holds one item and
 * knows whether the model has it selected.
 *
 * @param <I> the item type
 */
public class TreeSelectorLeafTreeNode<I> extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;

	/**
	 * The model is asked on every isSelected call, so the answer follows selection changes without
	 * the node being updated.
	 */
	private final TreeSelectorModel<I> model;

	public TreeSelectorLeafTreeNode(final I item, final TreeSelectorModel<I> model) {
		super(item);
		this.model = model;
	}

	/**
	 * @return true when the item of this leaf is selected in the model
	 */
	@SuppressWarnings("unchecked")
	public boolean isSelected() {
		// The cast holds while the user object is still the item given to the constructor.
		return model.isItemSelected((I) getUserObject());
	}
}
