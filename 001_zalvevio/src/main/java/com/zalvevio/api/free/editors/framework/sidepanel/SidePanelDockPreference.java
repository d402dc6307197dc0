package com.zalvevio.api.free.editors.framework.sidepanel;

import com.zalvevio.api.free.framework.preferences.DetachableTitlePanelDockPreference;

/**
 * Whether the side panels of the editors are docked in their view or shown in a window of their own;
 * the side panel context and title panel look it up by {@link #ID}.
 */
public final class SidePanelDockPreference extends DetachableTitlePanelDockPreference {

	/** The id the preference is registered and looked up under */
	public static final String ID = SidePanelDockPreference.class.getSimpleName();

	/**
	 * Must return ID, since the preference is registered and looked up under that key.
	 */
	public String getClassKey() {
		return ID;
	}

	public String getName() {
		// Shares the side panel context constant, so both name the same setting.
		return WorkbenchSidePanelContext.SIDEPANEL_DOCK;
	}

	public double getVersion() {
		return 1.0;
	}
}
