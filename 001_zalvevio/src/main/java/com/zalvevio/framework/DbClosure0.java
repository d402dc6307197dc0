/*
 * When run, calls runTask on the license status dialog passed at construction.
 */
package com.zalvevio.framework;

class DbClosure0 implements Runnable {
	final LicenseStatusDialog dialog;

	DbClosure0(LicenseStatusDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.runTask();
	}
}
