/*
 * Completion callback for the path selection made by UserStatePathSelector. Once the path walk
 * finishes, it reads an array of ids from the same user-state map and has the navigator select
 * them through selectIdsOf.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import java.util.Map;

class UserStateSelectionRestorer
implements PersistenceModelNavigator.CompletionNotifier {
	final UserStatePathSelector owner;
	private static final String strings;

	UserStateSelectionRestorer(UserStatePathSelector runnable) {
		this.owner = runnable;
	}

	@Override
	public void onComplete() {
		// Reaches the map through two owner links: first this restorer's selector, then that
		// selector's scheduler.
		Map map = this.owner.owner.map;
		String string = strings;
		// With controlFlag false, a missing key ends the restore with nothing selected. With
		// controlFlag true, the lookup is unchecked and may pass null to selectIdsOf. A present
		// value is cast to String[], so a value of any other type throws ClassCastException.
		if (!PersistenceModelNavigator.controlFlag) {
			if (!map.containsKey(string)) return;
			map = this.owner.owner.map;
			string = strings;
		}
		String[] arrstring = (String[]) map.get(string);
		PersistenceModelNavigator.selectIdsOf(this.owner.owner.navigator, arrstring);
	}

	// XOR-decodes a string with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0: {
					key = 19;
					break;
				}
				case 1: {
					key = 12;
					break;
				}
				case 2: {
					key = 92;
					break;
				}
				case 3: {
					key = 97;
					break;
				}
				default: {
					key = 117;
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
