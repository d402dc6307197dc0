/*
 * Runs on the Swing event thread after a successful disable, greying out the plugin's panel and
 * offering its enable button.
 */
package com.zalvevio.plugins;

class DisablePluginRefresh implements Runnable {
	final DisablePluginTask task;
	DisablePluginRefresh(final DisablePluginTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.panel.setEnabledState(false);
	}			
}
