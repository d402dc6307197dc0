/*
 * Runnable that shows the given progress monitor dialog; that dialog sets itself modal, so run
 * blocks until it closes.
 */
package com.zalvevio.plugins;

/**
  * Shows the progress monitor dialog.
  */
class ShowDownloadMonitor implements Runnable {
	final ProgressMonitorDialog monitor;
	final DialogTaskRunner outer;
	ShowDownloadMonitor(DialogTaskRunner outer, ProgressMonitorDialog paramDialog){
		this.outer = outer;
		this.monitor = paramDialog;
	}
	public void run() {
		monitor.setVisible (true);
	}
}
