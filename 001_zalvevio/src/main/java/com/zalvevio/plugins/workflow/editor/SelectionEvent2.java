package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;

public class SelectionEvent2 extends SidePanelEvent {

    private boolean selected;
    
    SelectionEvent2(boolean selected) {
        this.selected = selected;
    }
    
    public boolean getSelected() {
        return selected;
    }
}
