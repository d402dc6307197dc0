/*
 * Runnable run on the Swing event thread. It reads a stored id path from the scheduler's
 * user-state map and asks the navigator to select that path, with false as the second argument.
 * When the selection completes, a UserStateSelectionRestorer restores further selected ids.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import java.util.List;

class UserStatePathSelector implements Runnable {
	final UserStateRestoreScheduler owner;
	private static final String strings;

	UserStatePathSelector(UserStateRestoreScheduler scheduler) {
		this.owner = scheduler;
	}

	@Override
	public void run() {
		// The key is a string decoded once at class load. If the map has no entry for it,
		// selectPath receives a null list.
		List list = (List)this.owner.map.get(strings);
		this.owner.navigator.selectPath(list, false, new UserStateSelectionRestorer(this));
	}

	// XOR-decodes a string with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0: {
					key = 33;
					break;
				}
				case 1: {
					key = 119;
					break;
				}
				case 2: {
					key = 37;
					break;
				}
				case 3: {
					key = 108;
					break;
				}
				default: {
					key = 80;
					break;
				}
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	static {
		strings = decode("");
	}
}
