package com.zalvevio.plugins;

/**
 * Holds a flag that the downloadable item panels read.
 */
class PluginFlags {

	/**
	 * Static, so a single value is shared by every panel that reads it.
	 */
	public static boolean layoutGuard;
}
