/*
 * Registry contract for toolbox tabs: callers register tab classes, read back descriptions that
 * pair a class with a ClcToolboxTab instance, and subscribe listeners whose only callback reports
 * an added description.
 */
package com.zalvevio.api.clc.framework.workspace.toolbox;

import java.util.Collection;

public interface ToolboxTabManager {
	void registerToolboxTabClass(Class<? extends ClcToolboxTab> tabClass);
	
	Collection<ClcToolboxTabDescription> getToolboxTabDescriptions();

	void addToolboxTabChangedListener(ToolboxTabsChangedListener listener);
	void removeToolboxTabChangedListener(ToolboxTabsChangedListener listener);

	interface ToolboxTabsChangedListener {
		void toolboxTabAdded(ClcToolboxTabDescription tabDescription);
	}
	
	interface ClcToolboxTabDescription {
		Class<? extends ClcToolboxTab> getToolboxTabClass();
		ClcToolboxTab getTabInstance();
	}
}
