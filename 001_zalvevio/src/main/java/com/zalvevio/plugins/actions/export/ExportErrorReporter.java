package com.zalvevio.plugins.actions.export;

import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.util.bugsubmission.BugSubmission;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Tells the user, on the event thread, that an export to a file failed.
 */
public final class ExportErrorReporter {

	private static final Logger LOG = Logger.getLogger(ExportErrorReporter.class.getName());

	private ExportErrorReporter() {
	}

	/**
	 * Logs the failure and shows it in an error dialog.
	 */
	public static void reportError(final File file, final IOException ex) {
		// Built on the calling thread, so the log and the dialog show the same text. A null file
		// gives an empty path.
		final String message = "" + (file == null ? "" : file.getAbsolutePath()) + ": " + ex.getMessage();
		LOG.log(Level.SEVERE, message, ex);
		// The dialog is shown on the event thread, whatever thread calls this.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				WorkbenchManager manager = WorkbenchManager.getSharedInstance();
				// Without a workbench the dialog has no parent window.
				Component parent = manager == null ? null : manager.getMainFrame();
				ClcMessages.showError(parent, "", message, ex, BugSubmission.CLC_URL);
			}
		});
	}

	/**
	 * Same as {@link #reportError(File, IOException)}.
	 */
	public static void report(File file, IOException ex) {
		// Only forwards, so both names behave the same.
		reportError(file, ex);
	}
}
