/*
 * A help viewer link that, when activated, opens its content in the system browser through
 * BrowserLauncher rather than in a help window.
 */
package com.zalvevio.api.free.framework.help;

import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.util.BrowserLauncher;
import com.sun.java.help.impl.JHSecondaryViewer;

import java.awt.event.ActionEvent;
import java.io.IOException;

class HelpSecondaryViewer extends JHSecondaryViewer {
	private static final long serialVersionUID = -207266876104951253L;
	public void actionPerformed(ActionEvent e) {
        try
		{
			BrowserLauncher.openURL(getContent());
		}
		catch(final IOException ioe)
		{
			// If the browser cannot be opened, the IOException is reported in an error dialog with
			// no parent component.
			ClcMessages.showError(null, errorStrings[1], errorStrings[0], ioe, null);
		}
		
	}
    private static final String[] errorStrings;
    static {
        String[] strings = new String[2];
        strings[0] = "";
        strings[1] = "";
        errorStrings = strings;
    }
}
