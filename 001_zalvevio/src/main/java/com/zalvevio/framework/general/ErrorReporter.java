/*
 * Prints a throwable's stack trace and may show it in an error dialog over the workbench's current
 * main frame, passing BugSubmission.CLC_URL for bug submission. The static reporting flag stops a
 * second dialog from opening while one is still open.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.util.bugsubmission.BugSubmission;
import com.zalvevio.api.free.workbench.WorkbenchManager;

public class ErrorReporter {
	private static boolean reporting = false;
	private static final String strings[] = { decode(""), decode("") };

	// Strings are stored XOR-encoded with a five-value rotating key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 124;
				break;
			case 1:
				key = 107;
				break;
			case 2:
				key = 13;
				break;
			case 3:
				key = 9;
				break;
			default:
				key = 61;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public void reportError(Throwable t) {
		t.printStackTrace();
		if (!ResolverRegistrator.initialized) {
			// A report that arrives before an earlier showError call has returned is only printed.
			// The finally block clears the flag even when showError throws.
			if (reporting) {
				return;
			}
			reporting = true;
			try {
				ClcMessages.showError(WorkbenchManager.getSharedInstance()
						.getCurrentMainFrame(), strings[1], strings[0], t,
						BugSubmission.CLC_URL);
			} finally {
				reporting = false;
			}
		}
	}
}
