/*
 * Immutable side-panel event carrying one style's settings: whether it is enabled, its color, a
 * selected index and a count. All four are set once through the package-private constructor and
 * read back through the getters.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;

import java.awt.Color;

public final class StyleEvent extends SidePanelEvent {

    private final boolean enabled;
    private final Color color;
    private final int index;
    private final int count;
    
	StyleEvent(boolean enabledOrNot, Color col, int ix, int spinvalue) {
		this.enabled = enabledOrNot;
		this.color = col;
		this.index = ix;
		this.count = spinvalue;
	}

	public final Color getColor() {
		return color;
	}

	public final int getCount() {
		return count;
	}


	public final int getIndex() {
		return index;
	}


	public final boolean isEnabled() {
		return enabled;
	}


}
