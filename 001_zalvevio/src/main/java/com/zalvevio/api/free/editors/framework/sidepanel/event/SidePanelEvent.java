package com.zalvevio.api.free.editors.framework.sidepanel.event;

/**
 * An event describing an event in the SidePanel, either a change to the data or
 * a change to the looks.<br>
 */
public class SidePanelEvent {
    public static boolean suppressFlag;
}
