package com.zalvevio.api.free.util;

import com.zalvevio.api.free.gui.dialog.AbstractTwoToneDialog;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.io.IOException;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Follows the hyperlinks of a text shown in a dialog: a link with a URL is
 * opened in the browser, a link without one names a panel of the dialog,
 * which is then selected.
 */
public class CLCHyperlinkListener implements HyperlinkListener {

	private final WorkbenchManager manager;
	private final AbstractTwoToneDialog dialog;

	public CLCHyperlinkListener(WorkbenchManager manager, AbstractTwoToneDialog dialog) {
		this.manager = manager;
		this.dialog = dialog;
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		// Entering and leaving a link are ignored; only activation is followed.
		if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
			return;
		}
		// A link without a valid URL is treated as the name of a dialog panel, taken from its
		// description.
		if (e.getURL() == null) {
			if (dialog != null && e.getDescription() != null) {
				dialog.selectPanel(e.getDescription());
			}
			return;
		}
		try {
			BrowserLauncher.openURL(e.getURL().toString());
		} catch (IOException ex) {
			// Errors are shown over the dialog, or over the main frame when there is no dialog.
			ClcMessages.showError(dialog != null ? dialog : manager.getMainFrame(), "",
					"" + e.getURL() + "", ex, null);
		}
	}
}
