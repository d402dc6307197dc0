/*
 * Observer that copies a TextObservable's text, placed between two decoded strings, into a
 * JTextArea and paints it immediately. update either runs refreshText directly when it is already
 * on the event dispatch thread or queues it with invokeLater. In both cases, the text area is
 * touched only on the Swing thread, even when status changes come from a worker thread.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.misc.ClcObservable;
import com.zalvevio.api.free.misc.ClcObserver;

import java.awt.Rectangle;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

final class TextAreaObserver implements ClcObserver {
	final JTextArea textArea;
	private static final String strings[] = { decode(""), decode("") };

	// Strings are stored XOR-encoded with a five-value rotating key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 108;
				break;
			case 1:
				key = 11;
				break;
			case 2:
				key = 83;
				break;
			case 3:
				key = 114;
				break;
			default:
				key = 114;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	TextAreaObserver(JTextArea textArea) {
		this.textArea = textArea;
	}

	public void update(final ClcObservable observable) {
		if (!ResolverRegistrator.initialized) {
			if (SwingUtilities.isEventDispatchThread()) {
				refreshText(observable);
				return;
			}
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				refreshText(observable);
			}
		});
	}

	private void refreshText(ClcObservable observable) {
		// The observable must be a TextObservable, or the cast throws ClassCastException;
		// strings[1] comes before the status text and strings[0] after it.
		textArea.setText(strings[1] + ((TextObservable) observable).getText()
				+ strings[0]);
		// A Rectangle built from width and height starts at 0,0 and covers the whole area, so the
		// new text shows right away instead of waiting for a queued repaint.
		textArea.paintImmediately(new Rectangle(textArea.getWidth(), textArea
				.getHeight()));
	}
}
