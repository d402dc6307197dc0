/*
 * Accepts only existing regular files whose name ends with a fixed suffix and that can be read; a
 * matching file that cannot be read is reported on standard error and rejected, and any other file
 * is rejected silently.
 */
package com.zalvevio.algorithms;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts readable files whose name ends with the expected suffix; matching files that cannot be read are reported.
 */
class EndGapCostSwitchMap implements FileFilter {

	final CodonTableDatabase registry;

	EndGapCostSwitchMap(CodonTableDatabase registry) {
		this.registry = registry;
	}

	/**
	 * Three strings built once at class load: the suffix, then the text printed before and after
	 * an unreadable path.
	 */
	private static final String[] decodedStrings;

	static {
		String[] strs = { "", "", "" };
		for (int i = 0; i < strs.length; i++) {
			char[] cs = strs[i].toCharArray();
			for (int c = 0; c < cs.length; c++) {
				int key;
				// Each character is XORed with a key that cycles through five values by its
				// position.
				switch (c % 5) {
				case 0:
					key = 121;
					break;
				case 1:
					key = 67;
					break;
				case 2:
					key = 47;
					break;
				case 3:
					key = 13;
					break;
				default:
					key = 7;
					break;
				}
				cs[c] = (char) (cs[c] ^ key);
			}
			strs[i] = new String(cs).intern();
		}
		decodedStrings = strs;
	}

	@Override
	public boolean accept(java.io.File f) {
		// Directories and missing paths fail here, before the name or readability is checked.
		if (f.isFile()) {
			if (f.getName().endsWith(decodedStrings[0])) {
				if (f.canRead()) {
					return true;
				} else {
					System.err.println(decodedStrings[1] + f.getPath() + decodedStrings[2]);
					return false;
				}
			}
		}
		return false;
	}

}
