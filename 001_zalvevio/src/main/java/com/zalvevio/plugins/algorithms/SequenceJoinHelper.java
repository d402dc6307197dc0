package com.zalvevio.plugins.algorithms;

import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.swing.SwingUtilities;

/**
 * Tells the user, in an information dialog on the event thread, about something that happened while
 * sequences were joined.
 */
class SequenceJoinHelper {

	public static int counter;

	final WorkbenchManager application;
	private final String messageText;

	SequenceJoinHelper(WorkbenchManager application, String messageText) {
		this.application = application;
		this.messageText = messageText;
	}

	String getMessageText() {
		return messageText;
	}

	/**
	 * Shows the message; returns at once.
	 */
	void showInformation() {
		// Any thread may call this; the dialog is queued for the event thread and the caller does
		// not wait for it.
		SwingUtilities.invokeLater(new InfoDialogTask(this));
	}
}
