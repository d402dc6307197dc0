/*
 * Runnable that logs a download exception at SEVERE through the owning process's logger, then
 * shows an error dialog parented to that process's main frame.
 */
package com.zalvevio.api.clc.search.actions;

import com.zalvevio.api.free.gui.dialog.ClcMessages;

import java.util.logging.Level;

class DownloadErrorReporter implements Runnable{
	
	final DownloadProcessBody owner;
	final Exception all;


	DownloadErrorReporter(DownloadProcessBody anOwner,
							final Exception all) {
		owner = anOwner;
		this.all = all;
	}


	@Override
	public void run() {
		// messages[1] is used as both the log message and the dialog body; messages[0] is the
		// dialog title.
		final String msgMessage = messages[1];

        owner.downloadProcess.logger.log(Level.SEVERE, msgMessage, all);
        ClcMessages.showError(owner.downloadProcess.manager.getMainFrame(),
                                messages[0], msgMessage);
	}

	private static final String[] messages = {
		"",
		""
    };

}
