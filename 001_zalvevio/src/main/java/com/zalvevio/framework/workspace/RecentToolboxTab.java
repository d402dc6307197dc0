/*
 * Supplies a toolbox tab whose action tree is a RecentActionTree made for the given workbench
 * manager, and whose settings are kept under a key of its own, apart from the frequent-tools tab.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.clc.framework.action.tree.AbstractActionToolboxTab;
import com.zalvevio.api.clc.framework.action.tree.ActionTree;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.action.tree.RecentActionTree;

/**
 * The toolbox tab of the recently used tools.
 */
public class RecentToolboxTab extends AbstractActionToolboxTab {

	public RecentToolboxTab(WorkbenchManager wm) {
		super(wm);
	}

	public String getTabTitle() {
		return "";
	}

	public String getTabSettingsKey() {
		return "recent_toolbox_tab";
	}

	public ActionTree createToolboxActionTree(WorkbenchManager wm) {
		return new RecentActionTree(wm);
	}
}
