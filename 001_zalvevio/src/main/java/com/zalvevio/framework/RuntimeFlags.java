package com.zalvevio.framework;

class RuntimeFlags {
	/**
	 * Static and shared by every user of the class; starts at 0.
	 */
	public static int pending;
}
