package com.zalvevio.plugins;

/**
  * Shows the progress monitor dialog and, when the task was successful
  * and not cancelled, shows a confirm dialog and finishes the worker.
  */
class ShowInstallFromFileMonitor implements Runnable {
	final ProgressMonitorDialog monitor;
	final DialogTaskRunner outer;
	ShowInstallFromFileMonitor(DialogTaskRunner outer, ProgressMonitorDialog paramDialog){
		this.outer = outer;
		this.monitor = paramDialog;
	}
	/**
	 * Meant for the event thread.
	 */
	public void run() {
		final ProgressMonitorDialog dialog = monitor;
		dialog.setVisible(true);
		boolean finished = dialog.isSuccessful();
        // When the flag is 0, an unsuccessful task returns here. After that, finished holds
        // whether the task was cancelled, so the confirm dialog appears only for a successful task
        // that was not cancelled.
        if (DialogTaskRunner.flag == 0) {
        	if (!finished){
        		return;
        	}
        	finished = dialog.isCancelled();
        }
		if (!finished){
			ConfirmDialog confirm =  new ConfirmDialog (outer, true, false);
			confirm.show();
			outer.worker.finish();
		}
	}
}
