/*
 * Declares the action group for the background popup of a sequence list view. It is an area-type
 * group with no parent, and its class key is its ID.
 */
package com.zalvevio.plugins.editors.graphics.sequencelist.actions;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ActionGroupPlugin;

/**
 * The popup menu of the background of a sequence list view.
 */
public class SequenceListCanvasActionGroup extends ActionGroupPlugin {

	/**
	 * getClassKey returns this constant, so the key and the ID always match.
	 */
	public final static String ID = "SequenceListCanvasActionGroup";

	public String getName() {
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

	/**
	 * With no parent group, this group stands at the top level.
	 */
	public ActionGroup getParent() {
		return null;
	}
}
