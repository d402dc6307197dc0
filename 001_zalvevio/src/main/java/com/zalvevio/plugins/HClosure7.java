package com.zalvevio.plugins;

/**
  * Shows the progress monitor dialog.
  */
class HClosure7 implements Runnable {
	final ProgressMonitorDialog monitor;
	final DialogTaskRunner outer;
	HClosure7(DialogTaskRunner outer, ProgressMonitorDialog paramDialog){
		this.outer = outer;
		this.monitor = paramDialog;
	}
	public void run() {
		monitor.setVisible (true);
	}
}
