/*
 * Posted from the panel's install action so that the progress dialog is made visible on the Swing
 * event thread.
 */
package com.zalvevio.plugins;

class ShowInstallMonitor implements Runnable {
	final PluginPanel panel;
	final ProgressMonitorDialog monitor;
	ShowInstallMonitor(final PluginPanel panel, final ProgressMonitorDialog monitor) {
		this.panel = panel;
		this.monitor = monitor;		
	}
	@Override
	public void run() {
		monitor.setVisible(true);
	}
}
