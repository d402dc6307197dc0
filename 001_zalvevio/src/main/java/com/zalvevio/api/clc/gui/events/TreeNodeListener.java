package com.zalvevio.api.clc.gui.events;

import java.util.EventListener;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Told when the user activates nodes of a tree: a single node by double
 * click, or the selected nodes by pressing enter.
 */
public interface TreeNodeListener extends EventListener {

	/**
	 * @param path
	 *            the path of the activated node
	 */
	void nodeActivated(TreePath path);

	/**
	 * @param source
	 *            the model of the tree
	 * @param selection
	 *            the selection of the tree, whose nodes are activated
	 */
	void selectionActivated(TreeModel source, TreeSelectionModel selection);
}
