/*
 * Runs a LicenseStatusDialog's background work on the current thread, then queues a DbClosure1x0
 * for the Swing event thread.
 */
package com.zalvevio.framework;

import javax.swing.SwingUtilities;

class DbClosure1 implements Runnable {
	final LicenseStatusDialog dialog;

	DbClosure1(LicenseStatusDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.runTask();
		SwingUtilities.invokeLater(new DbClosure1x0(this));
	}
}
