/*
 * Shows an information dialog on the application's main frame, using message text supplied by a
 * SequenceJoinHelper. run places the helper's text between two fixed strings from MESSAGES, which
 * the static block builds once. It increments the shared SequenceJoinHelper.counter only when
 * AbstractDrawingNode.opaqueCounter is non-zero.
 */
package com.zalvevio.plugins.algorithms;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.gui.dialog.ClcMessages;

class InfoDialogTask implements Runnable {

	/**
	 * Supplies both the parent frame and the dialog's message body.
	 */
	final SequenceJoinHelper helper;
	private static final String MESSAGES[];

	// Decodes the obfuscated string constants.
	static {
		// Three strings, each character XORed with a key chosen by its position mod 5.
		String decoded[] = new String[3];
		String encoded[] = { "", "", "" };
		for (int index = 0; index < encoded.length; index++) {
			char chars[] = encoded[index].toCharArray();
			int length = chars.length;
			int pos = 0;
			if (chars.length > 0) do {
				int key;
				switch (pos % 5) {
				case 0:
					key = 27;
					break;

				case 1:
					key = 4;
					break;

				case 2:
					key = 117;
					break;

				case 3:
					key = 81;
					break;

				default:
					key = 93;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < length);
			decoded[index] = new String(chars).intern();
		}
		MESSAGES = decoded;
	}

	InfoDialogTask(SequenceJoinHelper helper) {
		super();
		this.helper = helper;
	}

	@Override
	public void run() {
		int count = SequenceJoinHelper.counter;
		// The body is MESSAGES[1], then the helper's text, then MESSAGES[2]; MESSAGES[0] is passed
		// as the last argument.
		ClcMessages.showInformation(helper.application.getMainFrame(), MESSAGES[1] + helper.getMessageText() + MESSAGES[2], MESSAGES[0]);
		if (AbstractDrawingNode.opaqueCounter != 0) {
			count++;
			SequenceJoinHelper.counter = count;
		}
	}
}
