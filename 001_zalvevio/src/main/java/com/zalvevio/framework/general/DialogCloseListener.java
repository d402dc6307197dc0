/*
 * Handles the busy dialog's OK button: it stops the status from feeding the text area and then
 * closes the dialog.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.free.gui.dialog.BusyDialog;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.misc.ClcObserver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloseListener implements ActionListener {
	final TextObservable statusMsg;
	final ClcObserver observer;
	final BusyDialog dialog;

	DialogCloseListener(TextObservable statusMsg, ClcObserver observer,
			BusyDialog dialog) {
		this.statusMsg = statusMsg;
		this.observer = observer;
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		// Detaching first keeps later status changes from reaching the closed dialog's area;
		// dispose also ends the blocking setVisible call in showBusyDialog.
		statusMsg.removeObserver(observer);
		dialog.dispose();
	}
}
