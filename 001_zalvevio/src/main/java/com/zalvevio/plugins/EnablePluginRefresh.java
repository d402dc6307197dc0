/*
 * Runs on the Swing event thread after a successful enable, restoring the plugin's panel to its
 * enabled look.
 */
package com.zalvevio.plugins;

class EnablePluginRefresh implements Runnable {
	final EnablePluginTask task;
	EnablePluginRefresh(final EnablePluginTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.panel.setEnabledState(true);
	}	
}
