/*
 * Worker thread for BusyTextDialog. It runs the task and records any RuntimeException in
 * BusyTextDialog.pendingException. It then queues an event-thread update that fills the text area
 * with task.getText(), enables OK, and scrolls back to the top.
 */
package com.zalvevio.framework.general;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

final class TaskRunnerThread extends Thread {
	final BusyTextDialog.ResultProducingTask task;
	final JTextArea textArea;
	final JButton okButton;

	TaskRunnerThread(BusyTextDialog.ResultProducingTask task, JTextArea textArea,
			JButton okButton) {
		this.task = task;
		this.textArea = textArea;
		this.okButton = okButton;
	}

	public void run() {
		BusyTextDialog.pendingException = null;
		// Thread's own run does nothing here, since no Runnable target is passed to the Thread
		// constructor.
		super.run();
		try {
			task.run();
		} catch (RuntimeException re) {
			BusyTextDialog.pendingException = re;
		}
		// Swing components are changed only through invokeLater, because this is not the event
		// thread; getText is therefore read after task.run has returned.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				textArea.setText(task.getText());
				okButton.setEnabled(true);
				// Moving the caret to 0 scrolls the area back to the start of the new text.
				textArea.setCaretPosition(0);
			}
		});
		if (ResolverRegistrator.initialized
				|| BusyTextDialog.pendingException != null) {
			throw BusyTextDialog.pendingException;
		}
	}
}
