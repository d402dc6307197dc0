/*
 * Posted from the panel's update action so that the progress dialog becomes visible on the Swing
 * event thread.
 */
package com.zalvevio.plugins;

class ShowUpdateMonitor implements Runnable {
	final PluginPanel panel;
	final ProgressMonitorDialog monitor;
	ShowUpdateMonitor (final PluginPanel panel, final ProgressMonitorDialog monitor) {
		this.panel = panel;
		this.monitor = monitor;		
	}
	@Override
	public void run() {
		monitor.setVisible(true);
	}
}
