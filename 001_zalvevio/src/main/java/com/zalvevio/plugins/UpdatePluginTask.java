/*
 * Worker-thread body behind the update button. It installs the descriptor's update entry through
 * the plugin manager with the progress dialog as monitor, completes the monitor, prints a fixed
 * message and asks the owning list to reload.
 */
package com.zalvevio.plugins;

class UpdatePluginTask implements Runnable {
	final PluginPanel panel;
	final ProgressMonitorDialog monitor;
	UpdatePluginTask(final PluginPanel panel, final ProgressMonitorDialog monitor) {
		this.panel = panel;
		this.monitor = monitor;
	}
	@Override
	public void run() {
		try {
			this.panel.workbenchManager.getPluginManager().installFromUrl(this.panel.descriptor.getUpdate(),
					this.monitor);
			// These steps run only when installFromUrl returns normally. On an exception the stack
			// trace is printed and neither completeTask nor the reload happens here.
			this.monitor.completeTask();
			System.out.println(UpdatePluginTask.message);
			this.panel.owner.loadInBackground();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	private static final String message;
	// Decodes the encoded message by XOR-ing each character with a rotating key
	static {
		// Uses the same rotating scheme as PluginPanel's table, with the five-key cycle 101, 34,
		// 54, 14, 97.
		char[] chars = "".toCharArray();
		int pos = 0;
		if (chars.length > 0) do {
			int key;
			switch (pos % 5) {
				case 0:
					key = 101;
					break;
				case 1:
					key = 34;
					break;
				case 2:
					key = 54;
					break;
				case 3:
					key = 14;
					break;
				default:
					key = 97;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
			pos++;
		} while (pos < chars.length);
		message = new String(chars).intern();
	}
}
