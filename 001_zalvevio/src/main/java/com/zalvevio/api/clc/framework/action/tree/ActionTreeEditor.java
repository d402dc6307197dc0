/*
 * Cell editor paired with ActionTreeRenderer that reports no cell as editable, so the tree never
 * starts editing; prepareForEditing sets the action-state icon before the default preparation.
 */
package com.zalvevio.api.clc.framework.action.tree;

import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;

public class ActionTreeEditor extends DefaultTreeCellEditor {

	private JTree tree;
	
	public ActionTreeEditor( JTree tree, ActionTreeRenderer r )
	{
		super( tree, r );
		this.tree = tree;
	}
	
	/**
	 * Force use of the action state editing icon.
	 */
	protected void prepareForEditing()
	{
		// force editing icon
		editingIcon = ActionTreeRenderer.ACTIONSTATE_ICON;
		super.prepareForEditing();
	}
	
	public boolean isCellEditable( EventObject e )
	{
		return false;
	}
	
	
}
