/*
 * Supplies a toolbox tab whose action tree is a FrequentActionTree made for the given workbench
 * manager, and whose settings are kept under a key of its own, apart from the recent-tools tab.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.clc.framework.action.tree.AbstractActionToolboxTab;
import com.zalvevio.api.clc.framework.action.tree.ActionTree;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.action.tree.FrequentActionTree;

/**
 * The toolbox tab of the frequently used tools.
 */
public class FrequentToolboxTab extends AbstractActionToolboxTab {

	public FrequentToolboxTab(WorkbenchManager wm) {
		super(wm);
	}

	public String getTabTitle() {
		return "";
	}

	public String getTabSettingsKey() {
		return "frequent_toolbox_tab";
	}

	public ActionTree createToolboxActionTree(WorkbenchManager wm) {
		return new FrequentActionTree(wm);
	}
}
