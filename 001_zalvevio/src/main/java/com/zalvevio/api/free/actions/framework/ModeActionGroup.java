/*
 * Action group that keeps one mode action on at a time: each mode action added gets a listener
 * that, when the action is performed, sets its mode true and the mode of every other mode action
 * in the group false. Other actions are added without a listener.
 */
package com.zalvevio.api.free.actions.framework;

import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

/**
 * A special action group knowing about modes and how to set them.
 */
class ModeActionGroup extends ActionGroup 
{
		
	
	public ModeActionGroup(WorkbenchManager manager, String name,
			String classKey, GroupType groupType, ActionGroup superGroup)
	{
		super(manager, name, classKey, groupType, superGroup);
	}
	
	@Override
	public void addAction(final ClcAction action) 
	{
		super.addAction(action);
		if (action instanceof ClcModeAction) 
		{
			action.addActionPerformedListener(new ClcActionPerformListener() 
			{
				
				public void clcActionPerformed(ClcAction action, ActionEvent ev) 
				{
					selectAction((ClcModeAction)action);
				}
			});
		}
	}
	
	private void selectAction(ClcModeAction selectedAction) 
	{
		for (ClcAction object : getContainedActions()) 
		{
			// Matches by identity, not equals, so only the instance that fired the event is
			// switched on.
			if (object == selectedAction)
			{
				selectedAction.setMode(true);
			}
			else 
			{
				if (object instanceof ClcModeAction) 
				{
					((ClcModeAction)object).setMode(false);
				}					
			}
		}
	}

} /* End of class ModeActionGroup extends ActionGroup */
