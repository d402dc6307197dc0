/*
 * Builds two static SLF4J loggers when the class loads, each named by passing a stored string
 * through decode. Root sits under ClcLogger.Root and ProgramInfo sits under Root.
 */
package com.zalvevio.api.clc.workbench;

import com.zalvevio.api.base.logging.ClcLogger;

import org.slf4j.Logger;

public class ClcWorkbenchLogger {

	public static final Logger Root;
	public static final Logger ProgramInfo;

	static {
		Root = ClcLogger.getLogger(ClcLogger.Root, decode(""));
		// This must run after Root is assigned, because Root is the parent passed here.
		ProgramInfo = ClcLogger.getLogger(Root, decode(""));
	}

	// Logger names are stored XOR-obfuscated with a five-value rolling key.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 4;
					break;
				case 1:
					key = 72;
					break;
				case 2:
					key = 109;
					break;
				case 3:
					key = 27;
					break;
				default:
					key = 33;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
