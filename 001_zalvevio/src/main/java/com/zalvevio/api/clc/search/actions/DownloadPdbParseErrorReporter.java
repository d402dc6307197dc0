/*
 * Runnable that shows a PDBParseException in an error dialog on the owning download process's main
 * frame, passing the exception itself and a bug-submission URL constant to the dialog.
 */
package com.zalvevio.api.clc.search.actions;

import com.zalvevio.api.clc.io.parser.PDBParseException;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.util.bugsubmission.BugSubmission;

class DownloadPdbParseErrorReporter implements Runnable{
	
	final DownloadProcessBody owner;
	final PDBParseException e;


	DownloadPdbParseErrorReporter(DownloadProcessBody anOwner,
							final PDBParseException e) {
		owner = anOwner;
		this.e = e;
	}


	@Override
	public void run() {
		   // messages[0] is the title and messages[1] the text; the exception goes in as an
		   // object, not appended to the text.
		   ClcMessages.showError(owner.downloadProcess.manager.getMainFrame(),
                                        messages[0], 
                                        messages[1], e,
                                        BugSubmission.CLC_URL);
	}

	private static final String[] messages = {
		"",
		""
    };

}
