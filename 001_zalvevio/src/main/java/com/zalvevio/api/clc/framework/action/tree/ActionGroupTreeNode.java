/*
 * Turns an ActionGroup into a subtree of Swing nodes, recursing through child groups so the whole
 * hierarchy is built in the constructor.
 */
package com.zalvevio.api.clc.framework.action.tree;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.Collections;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class ActionGroupTreeNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 3210513681128489477L;

	private WorkbenchManager manager;
	private ActionGroup actionGroup;

	public ActionGroupTreeNode( WorkbenchManager manager, ActionGroup actionGroup )
	{
		this.manager = manager;
		this.actionGroup = actionGroup;
		List<ClcAction> l = actionGroup.getContainedActions();
		// Actions are sorted by their natural order and added before the sorted subgroups; actions
		// whose isInActionTree is false get no node.
		Collections.sort( l );
		for(ClcAction action : l )
		{
			if (action.isInActionTree()) {
				add( new ActionTreeNode(manager, action ) );
			}
		}
		
		List<ActionGroup> subActionGroups = actionGroup.getChildGroups();
		Collections.sort( subActionGroups );
		for( ActionGroup ag : subActionGroups ) {
			add( new ActionGroupTreeNode( manager, ag ) );
		}
	}	
	
	/**
	 * Does nothing here; ActionTree's root overrides it to refresh the model, and ActionTreeNode
	 * calls it on the root when its state changes.
	 */
	public void subNodeChanged( TreeNode child )
	{
	}
	
	public ActionGroup getActionGroup()
	{
		return actionGroup;
	}
	
	public String toString()
	{
		return actionGroup.getName();
	}
}
