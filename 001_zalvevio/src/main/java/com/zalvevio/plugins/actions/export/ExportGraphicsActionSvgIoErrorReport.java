/*
 * Reports an I/O failure from the SVG streamer. It logs the failure at SEVERE on the action's
 * logger, using the same message text as the dialog, and then shows an error dialog over the
 * manager's main frame with the exception and a bug-submission link. It reaches the action through
 * the streamer it holds.
 */
package com.zalvevio.plugins.actions.export;

import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.util.bugsubmission.BugSubmission;

import java.io.IOException;
import java.util.logging.Level;

/**
 * Logs an I/O error of the export and shows it to the user.
 *
 */
class ExportGraphicsActionSvgIoErrorReport implements Runnable{
	final ExportGraphicsActionSvgStreamer streamer;
	final IOException ex;

	ExportGraphicsActionSvgIoErrorReport(ExportGraphicsActionSvgStreamer owner, IOException ex) {
		this.streamer = owner;
		this.ex = ex;
	}

	@Override
	public void run() {
		// Index 0 supplies the message that is both logged and shown in the dialog, and index 1
		// supplies the dialog title.
		String error = strings[0];
		streamer.action.logger.log(Level.SEVERE, error, ex);
		ClcMessages.showError(streamer.action.getManager().getMainFrame(), strings[1], error, ex, BugSubmission.CLC_URL);
	}
//Decode strings
	private static final String[] strings;
	static {
		String[] S = {"", ""};
		for (int i = 0; i < S.length; i++) {
			char c[] = S[i].toCharArray();
			for (int key = 0; key < c.length; key++) {
				c[key] = (char) (c[key] ^ (key%5==0?'\u001c':key%5==1?'4':key%5==2?'1':key%5==3?'r':'\\'));
			}
			S[i] = new String(c).intern();
		}

		strings=S;
	}
}
