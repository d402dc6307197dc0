package com.zalvevio.plugins;

/**
 * Installs the plug-in of the panel from its jar file, reporting to the progress monitor,
 * and reloads the list of plug-ins afterwards.
 */
class InstallPluginTask implements Runnable {

	final PluginPanel panel;
	final ProgressMonitorDialog monitor;

	InstallPluginTask(final PluginPanel panel, final ProgressMonitorDialog monitor) {
		this.panel = panel;
		this.monitor = monitor;
	}

	@Override
	public void run() {
		try {
			this.panel.workbenchManager.getPluginManager().installPluginFromFile(this.panel.descriptor.getPluginJarFile(),
					this.monitor);
			// Runs only after the install returns without an exception.
			this.monitor.completeTask();
			this.panel.owner.loadInBackground();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
