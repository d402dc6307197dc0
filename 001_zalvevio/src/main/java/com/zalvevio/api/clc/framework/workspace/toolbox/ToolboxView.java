/*
 * View that shows, hides and queries tabs by their ToolboxTabManager descriptions, and through its
 * super-interfaces also carries user-settings state, cleanup and repainting.
 */
package com.zalvevio.api.clc.framework.workspace.toolbox;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;

public interface ToolboxView extends UserSettingsStateable, Cleanupable, RepaintableView {
	void showToolboxTab(ToolboxTabManager.ClcToolboxTabDescription tab);
	void hideToolboxTab(ToolboxTabManager.ClcToolboxTabDescription tab);
	boolean isToolboxTabShown(ToolboxTabManager.ClcToolboxTabDescription tab);
}
