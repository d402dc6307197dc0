package com.zalvevio.api.free.editors.framework.sidepanel.event;

/**
 * A SidePanelEvent used to indicate change to which SidePanel listeners are
 * attached.<br>
 */
public class SidePanelListenerEvent extends SidePanelEvent implements SidePanelNoVisualChangeEvent {
}
