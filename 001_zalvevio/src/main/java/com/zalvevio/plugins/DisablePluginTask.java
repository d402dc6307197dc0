/*
 * Worker-thread body started by the panel's disable action. It asks the plugin manager to disable
 * the panel's plugin, with the error dialog as monitor, and on success posts the panel refresh
 * back to the Swing event thread.
 */
package com.zalvevio.plugins;

import javax.swing.SwingUtilities;

class DisablePluginTask implements Runnable {
	final PluginPanel panel;
	final ErrorTaskDialog monitor;
	DisablePluginTask(final PluginPanel panel, final ErrorTaskDialog monitor) {
		this.panel = panel;
		this.monitor = monitor;
	}
	@Override
	public void run() {
		try {
			boolean success = panel.workbenchManager.getPluginManager().disablePlugin(
					panel.descriptor.getId(), monitor);
			
			// A false result or a thrown exception leaves the panel unchanged; an exception is
			// only printed.
			if(success) {
				SwingUtilities.invokeLater(new DisablePluginRefresh(this));								
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
}
