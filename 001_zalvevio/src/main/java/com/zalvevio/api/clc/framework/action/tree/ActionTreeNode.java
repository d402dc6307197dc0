/*
 * Tree node for one ClcAction that shows its name and keeps its own enabled flag. The flag is
 * copied from the action at construction and not linked to it afterwards. setEnabled and
 * removeChild send a structure-changed notice to the root group node, which ActionTree's root
 * passes on to the model.
 */
package com.zalvevio.api.clc.framework.action.tree;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.swing.tree.DefaultMutableTreeNode;

public class ActionTreeNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = -2297070297898747079L;
	
	private WorkbenchManager manager;
	private ClcAction action;
	private boolean enabled = true;
	
	
	public boolean isEnabled() {
		return enabled;
	}


	public void setEnabled( boolean enabled )
	{
		this.enabled = enabled;
		notifyTree();
	}


	public ActionTreeNode( WorkbenchManager manager, ClcAction action )
	{
		this.manager = manager;
		this.action = action;
		this.enabled = action.isEnabled();
	}	
	
	private void removeChild( int location )
	{
		this.remove( location );
		notifyTree();
	}
	
	private void notifyTree()
	{
		// A detached node is its own root, so it skips notification, as does a node under a root
		// that is not a group node.
		Object o = getRoot();
		if( !( o instanceof ActionGroupTreeNode ) )
		{
			return;
		}
		ActionGroupTreeNode root = (ActionGroupTreeNode)( o );
		root.subNodeChanged( this );
	}	
	
	public ClcAction getAction()
	{
		return this.action;
	}
	
	public String toString()
	{
		return action.getName();
	}
}
