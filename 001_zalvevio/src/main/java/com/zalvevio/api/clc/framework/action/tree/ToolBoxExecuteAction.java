/*
 * Runs, from the toolbox popup, the action whose class key was supplied as context. init adds this
 * action to the popup group passed to the constructor, so it must be called after construction. On
 * execution it looks up the action registered under the inherited classkey and invokes it with the
 * inherited source as event source. isEnabled applies the same lookup and enabled check, so the
 * popup entry is disabled when no such action exists or it is disabled.
 */
package com.zalvevio.api.clc.framework.action.tree;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

public class ToolBoxExecuteAction  extends AbstractActionTreeContextAction {

	private static final long serialVersionUID = -2365316909684927116L;
	private ActionGroup toolboxActionGroup;
	
	
	public ToolBoxExecuteAction(ActionGroup group) {
		super();
		toolboxActionGroup = group;
	}
	
	@Override
	   public void init(WorkbenchManager manager)
	    {
	        super.init(manager);
	        // The group is joined only after the base init has received the manager.
	        toolboxActionGroup.addAction(this);
	    }
	
	
	@Override
	public String getClassKey() {
		return ToolBoxExecuteAction.lookupStrings[1];
	}

	@Override
	public String getName() {
		return ToolBoxExecuteAction.lookupStrings[0];
	}

	
	@Override
	protected void execute(ActionEvent evt) throws Exception {
		// The lookup is repeated on every run; a missing or disabled action makes this a silent
		// no-op.
		final ClcAction action = getManager().getActionManager().getAction(classkey);
		if (action == null)
			return;
		if (action.isEnabled() == false)
			return;
		action.actionPerformed(new ActionEvent(source, 0, ""));
	}

	
	@Override
	public boolean isEnabled() {
		// Evaluated on each call, so the state tracks the current target rather than a cached one.
		final ClcAction action = getManager().getActionManager().getAction(classkey);
		if (action == null) {
			return false;	
		}
		if (action.isEnabled() == false) {
			return false;
		}
		return true;
	}
	
	
	private static final String[] lookupStrings;
	static
	{
	    lookupStrings = new String[] {
	            decode(""),
	            decode("") };
	}
	
	// Reverses the XOR masking of the string table with a repeating five-value key
	private static String decode(String encoded)
	{
	    char[] b = encoded.toCharArray();
	    for (int i = 0; i < b.length; i++)
	    {
	        int key;
	        // The key cycles through five values by index, so index 5 uses key 78 again.
	        switch (i % 5)
	        {
	        case 0:
	            key = 78;
	            break;
	        case 1:
	            key = 99;
	            break;
	        case 2:
	            key = 124;
	            break;
	        case 3:
	            key = 64;
	            break;
	        default:
	            key = 95;
	            break;
	        }
	        b[i] = (char) (b[i] ^ key);
	    }
	    return new String(b).intern();
	}
	
}
