package com.zalvevio.api.free.editors.framework.sidepanel.event;

/**
 * A marker interface for SidePanel events that cause no visual change.<br>
 * Examples are SidePanelListenerEvent and SidePanelExpandedEvent.<br>
 *
 */
public interface SidePanelNoVisualChangeEvent {
}
