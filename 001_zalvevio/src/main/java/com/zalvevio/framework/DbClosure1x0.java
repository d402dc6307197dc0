/*
 * When run, refreshes the dialog held by its DbClosure1 parent.
 */
package com.zalvevio.framework;

class DbClosure1x0 implements Runnable {
	final DbClosure1 parent;

	DbClosure1x0(DbClosure1 parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.dialog.refresh();
	}
}
