/*
 * Base for actions shown in an action tree. setContext stores the class key and source object for
 * the subclass to read when it runs. The final overrides keep the action in menus, out of
 * toolbars, and applicable to every selection.
 */
package com.zalvevio.api.clc.framework.action.tree;

import com.zalvevio.api.free.actions.framework.ClcAction;

public abstract class AbstractActionTreeContextAction extends ClcAction implements ActionTreeContextAction {

	private static final long serialVersionUID = 1L;
	protected Object source;
	protected String classkey;
	
	@Override
	public final void setContext( String classkey, Object source )
	{
		this.classkey = classkey;
		this.source = source;
	}

	@Override
	public final boolean appliesTo( Class<?>[] si )
	{
		return true;
	}
	
	public double getVersion()
	{
		return 1.0;
	}
	
	@Override
    public int getPreferredMenuLocation()
    {
    	return 0;
    }	
	
	@Override    
	public final boolean isInToolBar()
	{
		return false;
	}
	
	@Override
    public final boolean isInMenu()
	{
		return true;
	}	
}
