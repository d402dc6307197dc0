/*
 * Side panel event that carries one selected flag; its constructor is package-private, so only
 * this package creates it.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;

public class OptionSelectionEvent extends SidePanelEvent {

    private boolean selected;
    
    OptionSelectionEvent(boolean selected) {
        this.selected = selected;
    }
    
    public boolean getSelected() {
        return selected;
    }
}
