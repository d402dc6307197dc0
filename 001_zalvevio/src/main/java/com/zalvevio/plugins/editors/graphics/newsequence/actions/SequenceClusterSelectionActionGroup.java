package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ActionGroupPlugin;
import com.zalvevio.api.free.actions.publickeys.PublicActionGroupKeys;

/**
 * The popup menu of a selection in a read mapping or contig view; plugins file their actions here by its public key.
 */
public class SequenceClusterSelectionActionGroup extends ActionGroupPlugin {

	/**
	 * Unlike the other groups, the key comes from PublicActionGroupKeys rather than a literal, so
	 * plugins outside this package can name this menu. The two must stay the same value.
	 */
	public final static String ID = PublicActionGroupKeys.SEQUENCE_CLUSTER_SELECTION_ACTIONGROUP_KEY;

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

	public ActionGroup getParent() {
		return null;
	}
}
