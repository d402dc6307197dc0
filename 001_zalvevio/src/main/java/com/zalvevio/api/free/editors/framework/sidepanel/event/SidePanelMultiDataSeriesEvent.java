package com.zalvevio.api.free.editors.framework.sidepanel.event;

import com.zalvevio.api.free.actions.framework.ClcAction;

/**
 * A SidePanelEvent indicating a change to multiple data series, recording
 * whether the dot type and the dot color changed.
 */
public class SidePanelMultiDataSeriesEvent extends SidePanelEvent {
    private boolean hasDotTypeChanged;
    private boolean hasDotColorChanged;

    public SidePanelMultiDataSeriesEvent(boolean hasDotTypeChanged, boolean hasDotColorChanged) {
        this.hasDotTypeChanged = hasDotTypeChanged;
        this.hasDotColorChanged = hasDotColorChanged;
        if (SidePanelEvent.suppressFlag) {
            ClcAction.counter++;
        }
    }

    public boolean hasDotColorChanged() {
        return hasDotColorChanged;
    }

    public boolean hasDotTypeChanged() {
        return hasDotTypeChanged;
    }
}
