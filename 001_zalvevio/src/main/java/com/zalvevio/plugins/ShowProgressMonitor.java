/*
 * Runnable that shows the given modal progress monitor dialog, so run returns only after the
 * dialog is closed.
 */
package com.zalvevio.plugins;

/**
  * Shows the progress monitor dialog.
  */
class ShowProgressMonitor implements Runnable {
	final ProgressMonitorDialog monitor;
	final DialogTaskRunner outer;
	ShowProgressMonitor(DialogTaskRunner outer, ProgressMonitorDialog paramDialog){
		this.outer = outer;
		this.monitor = paramDialog;
	}
	public void run() {
		monitor.setVisible (true);
	}
}
