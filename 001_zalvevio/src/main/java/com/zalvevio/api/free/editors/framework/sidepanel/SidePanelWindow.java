/*
 * Dialog owned by a frame; SidePanelTitlePanel moves it while the side panel is undocked and
 * dragged.
 */
package com.zalvevio.api.free.editors.framework.sidepanel;

import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JDialog;

public class SidePanelWindow extends JDialog {
    private static final long serialVersionUID = 7086543786035319902L;

    public SidePanelWindow(Frame owner) throws HeadlessException {
        super(owner);
    }
}
