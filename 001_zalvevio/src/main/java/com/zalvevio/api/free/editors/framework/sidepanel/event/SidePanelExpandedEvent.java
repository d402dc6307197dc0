package com.zalvevio.api.free.editors.framework.sidepanel.event;

/**
 * A SidePanelEvent used to indicate change in what is expanded in a tree
 * section of a SidePanel.<br>
 */
public class SidePanelExpandedEvent extends SidePanelEvent implements SidePanelNoVisualChangeEvent {
}
