package com.zalvevio.api.free.gui.focus;

import javax.swing.JPanel;

/**
 * A JPanel with an attached mouse listener that requests focus
 */
public class ClcFocusPanel extends JPanel {

	private static final long serialVersionUID = -5542258658562192536L;
	public static boolean alternateFocusMode;

    public ClcFocusPanel() {
        FocusHelper.attachMouseListener(this);
    }
}
