/*
 * Callback that receives the changed model together with the event that describes the change.
 */
package com.zalvevio.api.free.editors.framework.sidepanel;

import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;

public interface SidePanelListener {

    public void modelChanged(SidePanelModel spModel, SidePanelEvent spEvent);

}
