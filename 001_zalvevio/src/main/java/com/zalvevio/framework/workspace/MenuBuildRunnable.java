/*
 * Fills the workspace menu for the MenuUpdateTask that schedules it, reading the current workspace
 * and the workspace list through the task's navigator. The menu gets the new-workspace and
 * delete-workspace actions, a separator, then one check-box item per workspace in the list's
 * iteration order.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.plugins.actions.DeleteWorkspaceAction;
import com.zalvevio.plugins.actions.NewWorkspaceAction;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

class MenuBuildRunnable implements Runnable {
	MenuBuildRunnable(MenuUpdateTask menuUpdateTask)
	{
		this.task = menuUpdateTask;
	}
	public void run() {
		Workspace currentWorkspace = task.owner.workbenchManager.getWorkspaceManager().getCurrentWorkspace();
		Collection workspaceList = task.owner.workbenchManager.getWorkspaceManager().getWorkspaceList();
		
		JMenu menu = WorkspaceNavigator.access$400(task.owner, task.owner.workbenchManager);
		menu.add(task.owner.workbenchManager.getActionManager().getAction(NewWorkspaceAction.class.getName()));
		menu.add(task.owner.workbenchManager.getActionManager().getAction(DeleteWorkspaceAction.class.getName()));
		menu.addSeparator();
		
		for (Iterator iter = workspaceList.iterator(); iter.hasNext();) 
		{
			Workspace workspace = (Workspace) iter.next();
			JCheckBoxMenuItem item = WorkspaceNavigator.access$500(task.owner, task.owner.workbenchManager, workspace.getName());
			
			menu.add(item);
			
			// Matching uses equals, so at most the item whose workspace equals the current one is
			// ticked; if the current workspace is null or absent from the list, none is.
			if (workspace.equals(currentWorkspace)) 
			{
				item.setSelected(true);
			}				
		}
	}
	final MenuUpdateTask task;
}
