/*
 * Checked exception that carries only a message; SidePanel.addSidePanelView declares it.
 */
package com.zalvevio.api.free.editors.framework.sidepanel;

public class SidePanelException extends Exception {

	private static final long serialVersionUID = 95148153025342642L;

	public SidePanelException(final String s) {
        super(s);
    }
}
