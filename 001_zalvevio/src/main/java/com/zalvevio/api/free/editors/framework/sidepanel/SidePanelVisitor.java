/*
 * Callback interface whose visit method receives one SidePanelView per call.
 */
package com.zalvevio.api.free.editors.framework.sidepanel;

public interface SidePanelVisitor {
    void visit(SidePanelView sidePanelView);
}
