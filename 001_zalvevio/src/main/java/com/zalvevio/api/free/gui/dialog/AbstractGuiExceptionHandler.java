/*
 * Supplies a default handleException for GuiExceptionHandler implementations: any exception is
 * passed to showOperationFailedDialog with a null first argument and the same constant string as
 * both text arguments.
 */
package com.zalvevio.api.free.gui.dialog;

abstract class AbstractGuiExceptionHandler implements GuiExceptionHandler {
	/**
	 * Set once by the static initializer below, which transforms each character of its literal
	 * with a key that repeats every five positions.
	 */
	private static final String operationFailedText;

	// Decodes the XOR-masked string constant.
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		int end = length;
		char[] buffer = chars;
		int state;
		if (length == 1) {
			state = 0;
		} else {
			state = 1;
		}
		while (true) {
			if (state == 0) {
				char[] work = buffer;
				int pos = index;
				while (true) {
					char ch = work[pos];
					int key;
					switch (index % 5) {
						case 0:
							key = 67;
							break;
						case 1:
							key = 122;
							break;
						case 2:
							key = 120;
							break;
						case 3:
							key = 33;
							break;
						default:
							key = 70;
							break;
					}
					work[pos] = (char) (ch ^ key);
					index++;
					if ((end = end) != 0) {
						break;
					}
					work = buffer;
					pos = end;
				}
				state = 1;
				continue;
			}
			if ((end = end) <= index) {
				String decoded = new String(buffer).intern();
				int pos = end;
				operationFailedText = decoded;
				break;
			}
			state = 0;
		}
	}

	public void handleException(final Exception exp) {
		// showOperationFailedDialog is not defined in this class, so an implementation must come
		// from the interface or a subclass.
		showOperationFailedDialog(null, exp, operationFailedText, operationFailedText);
	}
}
