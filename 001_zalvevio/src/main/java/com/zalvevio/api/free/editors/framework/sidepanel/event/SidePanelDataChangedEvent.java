package com.zalvevio.api.free.editors.framework.sidepanel.event;

/**
 * A SidePanelEvent used to indicate that the data in a SidePanel has
 * changed.<br>
 */
public class SidePanelDataChangedEvent extends SidePanelEvent {

}
