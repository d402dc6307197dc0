package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ActionGroupPlugin;

/**
 * The popup menu of the name of a sequence in a sequence view.
 */
public class SequenceTypeNameActionGroup extends ActionGroupPlugin {

	/**
	 * The key of this menu, also returned by getClassKey. Changing it changes the key other code
	 * uses to find the group.
	 */
	public final static String ID = "SequenceTypeNameActionGroup";

	public String getName() {
		// The group has no name of its own; it only collects actions.
		return "";
	}

	public double getVersion() {
		return 1.0;
	}

	public ActionGroup.GroupType getType() {
		return ActionGroup.AREATYPE;
	}

	@Override
	public String getClassKey() {
		return ID;
	}

	public ActionGroup getParent() {
		return null;
	}
}
