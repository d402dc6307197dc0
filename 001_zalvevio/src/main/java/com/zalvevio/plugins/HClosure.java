package com.zalvevio.plugins;

/**
  * Shows the progress monitor dialog.
  */
class HClosure implements Runnable {
	final ProgressMonitorDialog monitor;
	final DialogTaskRunner outer;
	HClosure(DialogTaskRunner outer, ProgressMonitorDialog paramDialog){
		this.outer = outer;
		this.monitor = paramDialog;
	}
	public void run() {
		monitor.setVisible (true);
	}
}
