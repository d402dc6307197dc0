/*
 * Shows a modal busy dialog whose read-only text area follows a TextObservable status while a
 * ResultProducingTask runs on its own TaskRunnerThread. The worker thread is started before the
 * dialog is made visible, because showing the modal dialog blocks the caller. When the task ends,
 * the thread puts the task's final text in the area and enables the OK button. Pressing OK runs
 * DialogCloseListener, which detaches the observer and disposes the dialog.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.gui.dialog.BusyDialog;
import com.zalvevio.api.free.gui.dialog.TextObservable;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class BusyTextDialog {
	/**
	 * Static and shared with TaskRunnerThread, which resets it to null when a run starts and
	 * stores any RuntimeException the task throws, so it holds the outcome of the latest run
	 * across all dialogs.
	 */
	static RuntimeException pendingException;
	/**
	 * strings[0] is the OK button label and strings[1] is the text area's initial content.
	 */
	private static final String strings[] = { decode(""), decode("") };

	// Strings are stored XOR-encoded with a five-value rotating key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 100;
				break;
			case 1:
				key = 97;
				break;
			case 2:
				key = 124;
				break;
			case 3:
				key = 49;
				break;
			default:
				key = 13;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public static void showBusyDialog(String title, Frame parentFrame,
			TextObservable status, ResultProducingTask task) {
		boolean initialized = ResolverRegistrator.initialized;

		// Layout container
		JPanel layout = new JPanel();
		layout.setLayout(new GridBagLayout());

		// Buttons
		JButton okButton = new JButton(strings[0]);
		// Stays disabled until TaskRunnerThread finishes, so the dialog cannot be closed while the
		// task is still running.
		okButton.setEnabled(false);

		// Text Area
		JTextArea textArea = new JTextArea(strings[1]);
		textArea.setEditable(false);
		JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setMinimumSize(new Dimension(12, 120));
		scrollPane.setPreferredSize(new Dimension(530, 120));
		scrollPane.setMaximumSize(new Dimension(530, 120));
		// Row 0: weightx 1.0 gives the scroll pane all extra width, anchored WEST (17) and filled
		// HORIZONTAL (2), with 30 px insets left and right.
		layout.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 17,
				2, new Insets(10, 30, 0, 30), 0, 0));
		// Row 1: the button keeps its own size (fill NONE, 0) and is anchored EAST (13); its right
		// inset of 30 lines it up with the scroll pane's right edge.
		layout.add(okButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 13,
				0, new Insets(5, 5, 5, 30), 0, 0));

		// Create the busy dialog, own thread, and observer
		BusyDialog busyDialog = new BusyDialog(parentFrame, title, true, layout);
		TextAreaObserver observer = new TextAreaObserver(textArea);

		// Registered before the thread starts so the area receives status changes from the very
		// start of the task; DialogCloseListener removes it again.
		status.addObserver(observer);
		Thread thread = new TaskRunnerThread(task, textArea, okButton);

		// Listen and start thread
		okButton
				.addActionListener(new DialogCloseListener(status,
						observer,
						busyDialog));
		// Must start before setVisible, which blocks this thread until the dialog is disposed.
		thread.start();

		// Make visisble (blocking)
		busyDialog.setVisible(true);
		if (initialized) {
			AbstractDrawingNode.counter++;
		}
	}

	/**
	 * run does the work on the worker thread; getText is read afterwards on the event thread, and
	 * its result replaces the whole text area content.
	 */
	public static interface ResultProducingTask extends Runnable {
		public abstract String getText();
	}
}
