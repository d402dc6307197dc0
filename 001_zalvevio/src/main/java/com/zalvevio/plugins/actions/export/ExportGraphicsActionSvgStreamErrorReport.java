/*
 * Reports an SVGGraphics2DIOException from the SVG streamer. It logs it at SEVERE on the action's
 * logger and shows an error dialog over the manager's main frame with a bug-submission link. The
 * logged text and the dialog message come from the same string.
 */
package com.zalvevio.plugins.actions.export;

import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.util.bugsubmission.BugSubmission;

import java.util.logging.Level;

import org.apache.batik.svggen.SVGGraphics2DIOException;

class ExportGraphicsActionSvgStreamErrorReport implements Runnable{
	final ExportGraphicsActionSvgStreamer streamer;
	final SVGGraphics2DIOException ex;

	ExportGraphicsActionSvgStreamErrorReport(ExportGraphicsActionSvgStreamer owner, SVGGraphics2DIOException ex) {
		this.streamer = owner;
		this.ex = ex;
	}

	@Override
	public void run() {
		// The string indexes are the reverse of the I/O report: here index 1 supplies the message
		// and index 0 the dialog title.
		String error = strings[1];
		streamer.action.logger.log(Level.SEVERE, error, ex);
		ClcMessages.showError(streamer.action.getManager().getMainFrame(), strings[0], error, ex, BugSubmission.CLC_URL);
	}
//Decode strings
	private static final String[] strings;
	static {
		String[] S = {"", ""};
		for (int i = 0; i < S.length; i++) {
			char c[] = S[i].toCharArray();
			for (int key = 0; key < c.length; key++) {
				c[key] = (char) (c[key] ^ (key%5==0?'\b':key%5==1?'Z':key%5==2?'C':key%5==3?'\t':'.'));
			}
			S[i] = new String(c).intern();
		}

		strings=S;
	}
}
