package com.zalvevio.api.clc.framework.workspace.toolbox;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;

import javax.swing.JComponent;

public interface ClcToolboxTab extends UserSettingsStateable, Cleanupable {
	String getTabTitle();
	JComponent getTabCompnent();
	/**
	 * This method gets called when the framework is ready for all tabs
	 * to be shown.
	 */
	void delayedInit(RepaintableView mainView);
	String getTabSettingsKey();
}
