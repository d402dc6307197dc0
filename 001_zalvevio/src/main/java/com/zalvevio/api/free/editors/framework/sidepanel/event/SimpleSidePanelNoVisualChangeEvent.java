/*
 * A data-changed side panel event that also carries the no-visual-change marker.
 */
package com.zalvevio.api.free.editors.framework.sidepanel.event;

public class SimpleSidePanelNoVisualChangeEvent extends SidePanelDataChangedEvent implements SidePanelNoVisualChangeEvent {
}
