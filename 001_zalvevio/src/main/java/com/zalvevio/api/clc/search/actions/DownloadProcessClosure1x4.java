package com.zalvevio.api.clc.search.actions;

import com.zalvevio.api.free.gui.dialog.ClcMessages;

import java.util.logging.Level;

class DownloadProcessClosure1x4 implements Runnable{
	
	final DownloadProcess$1 owner;
	final Exception all;


	DownloadProcessClosure1x4(DownloadProcess$1 anOwner,
							final Exception all) {
		owner = anOwner;
		this.all = all;
	}


	@Override
	public void run() {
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
