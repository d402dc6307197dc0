/*
 * Runnable that logs an IOException with its caller-supplied message at SEVERE, then shows that
 * same message in an error dialog on the owning download process's main frame.
 */
package com.zalvevio.api.clc.search.actions;

import com.zalvevio.api.free.gui.dialog.ClcMessages;

import java.io.IOException;
import java.util.logging.Level;

class DownloadIoErrorReporter implements Runnable{
	
	final DownloadProcessBody owner;
	
	/**
	 * Used both as the log text and as the dialog body.
	 */
	final String msg;
	final IOException e;


	DownloadIoErrorReporter(DownloadProcessBody anOwner,
							final String msg,
							final IOException e) {
		owner = anOwner;
		this.msg = msg;
		this.e = e;
	}


	@Override
	public void run() {
		owner.downloadProcess.logger.log(Level.SEVERE, msg, e);
		ClcMessages.showError(owner.downloadProcess.manager.getMainFrame(),
                                        dialogTitle, msg);
	}

	private static final String dialogTitle = "";

}
