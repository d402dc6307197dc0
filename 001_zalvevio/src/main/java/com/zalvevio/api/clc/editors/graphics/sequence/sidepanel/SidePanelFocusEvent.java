package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;

/**
 * Sent by a side panel model to ask its view to take the keyboard focus.
 */
public class SidePanelFocusEvent extends SidePanelEvent {
}
