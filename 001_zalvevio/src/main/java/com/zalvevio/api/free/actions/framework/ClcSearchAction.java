/*
 * Base for actions that open a search dialog: each is shown only in menus, never in the toolbar,
 * has no toolbar component and reports that it invokes a dialog. Its init registers the action in
 * the shared search top group.
 */
package com.zalvevio.api.free.actions.framework;

import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.swing.JComponent;

/**
 * Subclass ClcSearchAction to register Actions invoking a search 
 * GUI component (handler).  
 *
 */
public abstract class ClcSearchAction extends ClcAction 
implements UserSettingsStateable 
{

    private static final long serialVersionUID = -7576612708790106143L;


    @Override
	public void init(WorkbenchManager manager) 
    {
    	// The base init runs first, then the action joins the search group; if that group is null,
    	// registration is skipped without error.
    	super.init(manager);
        ActionGroup superGroup = StaticActionGroupDefinitions.SEARCH_TOP_GROUP;
    	if (superGroup != null) 
    	{
            superGroup.addAction(this);
        }        
    }        
    
    public final boolean isInToolBar() 
    {
        return false;
    }

    public final boolean isInMenu() 
    {
        return true;
    }

    public final boolean invokesDialog() 
    {
        return true;
    }

    public final JComponent getToolbarComponent() 
    {
        return null;
    }
} /* End of public abstract class ClcSearchAction extends ClcAction */
