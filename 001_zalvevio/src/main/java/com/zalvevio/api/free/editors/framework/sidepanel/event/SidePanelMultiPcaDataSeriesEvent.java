/*
 * Extends the multi data series event with a name-changed flag, stored after the superclass
 * records the dot type and dot colour flags.
 */
package com.zalvevio.api.free.editors.framework.sidepanel.event;

import com.zalvevio.api.free.actions.framework.ClcAction;

/**
 * A SidePanelMultiDataSeriesEvent for PCA data series that also records whether a name changed.
 */
public class SidePanelMultiPcaDataSeriesEvent extends SidePanelMultiDataSeriesEvent {
    private boolean hasNameChanged;

    public SidePanelMultiPcaDataSeriesEvent(boolean hasDotTypeChanged, boolean hasDotColorChanged, boolean hasNameChanged) {
        super(hasDotTypeChanged, hasDotColorChanged);
        this.hasNameChanged = hasNameChanged;
        if (ClcAction.counter != 0) {
            // Flips the shared static suppressFlag whenever ClcAction.counter is nonzero, so each
            // such construction changes state seen by later events.
            SidePanelEvent.suppressFlag = !SidePanelEvent.suppressFlag;
        }
    }

    public boolean hasNameChanged() {
        return hasNameChanged;
    }
}
