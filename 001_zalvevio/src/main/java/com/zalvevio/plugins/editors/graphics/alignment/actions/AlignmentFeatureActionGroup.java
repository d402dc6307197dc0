/*
 * A popup menu group plugin for annotations in an alignment view, identified by its ID string.
 */
package com.zalvevio.plugins.editors.graphics.alignment.actions;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ActionGroupPlugin;

/**
 * The popup menu of an annotation in an alignment view.
 */
public class AlignmentFeatureActionGroup extends ActionGroupPlugin {

	public final static String ID = "AlignmentFeatureActionGroup";

	public String getName() {
		return "";
	}

	public double getVersion() {
		return 1.0;
	}

	public ActionGroup.GroupType getType() {
		// Marked as an area type group.
		return ActionGroup.AREATYPE;
	}

	@Override
	public String getClassKey() {
		// The class key is the same ID constant, so a lookup by ID and one by class key resolve to
		// this group.
		return ID;
	}

	public ActionGroup getParent() {
		return null;
	}
}
