/*
 * Base for plugins that build an ActionGroup: subclasses supply name, type and parent, and
 * createActionGroup assembles the group with icons, toolbar settings, menu position, mnemonic and
 * initial actions. A group with a null parent is also registered with the shared action manager.
 * Both icon names come from unmask.
 */
package com.zalvevio.api.free.actions.framework;

import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.ClcWorkbenchPlugin;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An action group plugin. Notice that an action group plugin WILL register the
 * group with the action manager when the group has no parent. So keep this and
 * the actionplugin as simple as possible.
 */
public abstract class ActionGroupPlugin implements ClcWorkbenchPlugin {	
	public ActionGroupPlugin() {
		
	}
	
	/**
	 * Zero means unset; createActionGroup passes only a nonzero key to the group.
	 */
	int mnemonic = 0;
	
	protected boolean isInToolBar() {
		return false;
	}
	public abstract String getName();
	public abstract ActionGroup.GroupType getType();
	public abstract ActionGroup getParent();
	
	@Override
	public WorkbenchManager getManager() {
		return WorkbenchManager.getSharedInstance();
	}
	
	public void setMnemonic(int key) {
		mnemonic = key;
	}
	
	/**
	 * Index 1 gives the open icon and index 0 the close icon; each call builds a new icon.
	 */
	public ClcIcon getOpenIcon() {
		String[] iconNames = iconNames();
		return new DefaultClcIcon(iconNames[1]);
	}
	
	public ClcIcon getCloseIcon() {
		String[] iconNames = iconNames();
		return new DefaultClcIcon(iconNames[0]);
	}
	
	public Collection<ClcAction> getInitialActionList() {
		return new ArrayList<ClcAction>();
	}
	public int getPreferredMenuLocation() {
		return 50;
	}
	
	public String getToolbarDescription() {
		return getName();
	}

	public ActionGroup createActionGroup(WorkbenchManager mgr) {
		ActionGroup newGroup = new ActionGroup(mgr, getClassKey(), getName(),
				getType(), getParent(), getOpenIcon(), getCloseIcon());
		newGroup.setIsInToolBar(isInToolBar());
		newGroup.setToolbarDescription(getToolbarDescription());
		newGroup.setPreferredMenuLocation(getPreferredMenuLocation());
		// Each action is initialised before it is registered, using the shared manager from
		// getManager rather than mgr.
		for (ClcAction action : getInitialActionList()) {
			action.init(getManager());
			getManager().getActionManager().registerAction(action);
			newGroup.addAction(action);
		}
		if (getParent()==null) {
			getManager().getActionManager().registerActionGroup(newGroup);			
		}
		
		if (mnemonic != 0) {
			newGroup.setMnemonic(mnemonic);
		}
		return newGroup;
	}
	
	private static String[] iconNames() {
		return new String[] {
			unmask(""),
			unmask("")
		};
	}

	/* Reverses the character masking of the stored strings */
	private static String unmask(String masked) {
		// Each character is XORed with a key picked by its index modulo 5, so index 0 uses 21 and
		// index 7 uses 50; applying the same keys again restores the input.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 21;
				break;
			case 1:
				key = 38;
				break;
			case 2:
				key = 50;
				break;
			case 3:
				key = 78;
				break;
			default:
				key = 72;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
