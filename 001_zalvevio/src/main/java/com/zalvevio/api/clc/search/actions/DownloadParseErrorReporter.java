/*
 * Runnable that shows a ParseException in an error dialog on the owning download process's main
 * frame, without logging it.
 */
package com.zalvevio.api.clc.search.actions;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.free.gui.dialog.ClcMessages;

import java.text.ParseException;

class DownloadParseErrorReporter implements Runnable{
	
	final DownloadProcessBody owner;
	final ParseException e;


	DownloadParseErrorReporter(DownloadProcessBody anOwner,
							final ParseException e) {
		owner = anOwner;
		this.e = e;
	}


	@Override
	public void run() {
		// The body is messages[1], a platform line separator, then messages[2] followed directly
		// by the exception's message.
		ClcMessages.showError(owner.downloadProcess.manager.getMainFrame(),
			      messages[0],
			      messages[1] + Platform.getLineSeparator() + messages[2] + e.getMessage());
	}

	private static final String[] messages = {
		"",
		"",
		"" 
};

}
