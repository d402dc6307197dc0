/*
 * Worker-thread body started by the panel's enable action. It asks the plugin manager to enable
 * the plugin, then posts the panel refresh through invokeLater because the panel's Swing
 * components must be changed on the event thread.
 */
package com.zalvevio.plugins;

import javax.swing.SwingUtilities;

class EnablePluginTask implements Runnable {
	final PluginPanel panel;
	final ErrorTaskDialog monitor;
	EnablePluginTask(final PluginPanel panel, final ErrorTaskDialog monitor) {
		this.panel = panel;
		this.monitor = monitor;
	}
	@Override
	public void run() {
		try {
			boolean success = panel.workbenchManager.getPluginManager().enablePlugin(
					panel.descriptor.getId(), monitor);
			if(success) {
				SwingUtilities.invokeLater(new EnablePluginRefresh(this));	
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}		
}
