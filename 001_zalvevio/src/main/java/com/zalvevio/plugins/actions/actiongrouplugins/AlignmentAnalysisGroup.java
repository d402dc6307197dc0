/*
 * Toolbox submenu group for alignment analysis actions, placed directly under the top toolbox
 * group and identified by its ID.
 */
package com.zalvevio.plugins.actions.actiongrouplugins;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ActionGroupPlugin;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;

/**
 * The toolbox group of the actions that analyse alignments (tree construction and the like).
 */
public class AlignmentAnalysisGroup extends ActionGroupPlugin {

	/**
	 * Used as the class key, so actions that join this group can find it by this value.
	 */
	public static final String ID = "AlignmentAnalysisGroup";

	public double getVersion() {
		return 1.0;
	}

	@Override
	public String getClassKey() {
		return ID;
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public ActionGroup getParent() {
		// Hangs the group directly under the top toolbox group.
		return StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP;
	}

	@Override
	public ActionGroup.GroupType getType() {
		// Shown as a submenu rather than as inline entries.
		return ActionGroup.SUBMENUTYPE;
	}
}
