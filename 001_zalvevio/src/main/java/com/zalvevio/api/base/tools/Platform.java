package com.zalvevio.api.base.tools;

import java.awt.event.InputEvent;

/**
 * The operating system family that the program runs on, and facts about the running machine and JVM.
 */
public enum Platform {
	WINDOWS, MAC, LINUX;

	/**
	 * Worked out once when the class loads; later changes to os.name are not seen.
	 */
	private static final Platform CURRENT = detect();

	private static Platform detect() {
		// An empty or unknown os.name ends up as LINUX, so every JVM gets some platform.
		String os = getCurrentOS().toLowerCase();
		if (os.startsWith("windows")) {
			return WINDOWS;
		}
		// Both prefixes count as MAC, so either spelling of the name selects it.
		if (os.startsWith("mac") || os.startsWith("darwin")) {
			return MAC;
		}
		return LINUX;
	}

	/**
	 * @return the platform of the running JVM
	 */
	public static Platform getCurrentPlatform() {
		return CURRENT;
	}

	public static boolean isWindows() {
		return CURRENT == WINDOWS;
	}

	public static boolean isMacOSX() {
		return CURRENT == MAC;
	}

	public static boolean isLinux() {
		return CURRENT == LINUX;
	}

	public static String getLineSeparator() {
		return System.lineSeparator();
	}

	public static String getCurrentOS() {
		return System.getProperty("os.name", "");
	}

	public static String getCurrentOSVersion() {
		return System.getProperty("os.version", "");
	}

	public static String getCurrentArchName() {
		return System.getProperty("os.arch", "");
	}

	public static String getCurrentJvmVendor() {
		return System.getProperty("java.vm.vendor", "");
	}

	public static String getCurrentJvmVersion() {
		return System.getProperty("java.vm.version", "");
	}

	public static String getUser() {
		return System.getProperty("user.name", "");
	}

	/**
	 * @return true when the JVM uses 64 bit references (used for memory size estimates)
	 */
	public static boolean is64BitArch() {
		// This property is read first where the JVM sets it. Otherwise the arch name decides, e.g.
		// "amd64" or "aarch64".
		String model = System.getProperty("sun.arch.data.model");
		if (model != null) {
			return model.equals("64");
		}
		return getCurrentArchName().contains("64");
	}

	/**
	 * @return the number of processors available to the JVM
	 */
	public static int getProcessorCount() {
		return Runtime.getRuntime().availableProcessors();
	}

	/**
	 * @return the number of processors that work may be spread over (never less than one)
	 */
	public static int getMaxProcessorCount() {
		// Callers may divide work by this count, so it is kept at one or more.
		return Math.max(1, getProcessorCount());
	}

	/**
	 * @return the modifier mask of the menu shortcut key: Command on Mac, Control elsewhere
	 */
	public static int getControlOrCommandMask() {
		// InputEvent's extended masks, for checks against getModifiersEx rather than the older
		// modifiers.
		return CURRENT == MAC ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_DOWN_MASK;
	}

	/**
	 * @return true when the menu shortcut key (Command on Mac, Control elsewhere) is held in the event
	 */
	public static boolean isControlOrCommandDown(InputEvent e) {
		return CURRENT == MAC ? e.isMetaDown() : e.isControlDown();
	}
}
