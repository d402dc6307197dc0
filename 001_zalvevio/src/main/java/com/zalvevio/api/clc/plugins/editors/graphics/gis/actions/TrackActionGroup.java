/*
 * Declares a top-level action group plugin for track actions, which the action framework queries
 * for its identity, menu position and group type. Each query returns a fixed value: version 1,
 * menu location 4, the area group type and no parent group. The class key is the simple class
 * name.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.actions;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ActionGroup.GroupType;
import com.zalvevio.api.free.actions.framework.ActionGroupPlugin;

public class TrackActionGroup extends ActionGroupPlugin {

	public static final String PLUGIN_GROUP = decode("");

	/**
	 * Derived from the simple class name and returned by getClassKey, so renaming the class
	 * changes the key the framework sees.
	 */
	public static final String ID = TrackActionGroup.class.getSimpleName();

	// Reverses the XOR obfuscation of the string constants.
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		// Each character is XORed with one of five keys picked by its index modulo 5; for example,
		// index 7 gives 7 % 5 = 2 and uses the third key. Running the method again on its output
		// restores the input, since XOR with the same key cancels out.
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 107;
				break;
			case 1:
				key = 34;
				break;
			case 2:
				key = 107;
				break;
			case 3:
				key = 88;
				break;
			default:
				key = 47;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		// Interning returns the pooled canonical instance, so equal decoded strings are the same
		// object.
		return new String(cs).intern();
	}

	public double getVersion() {
		return 1.;
	}

	@Override
	public String getClassKey() {
		return ID;
	}

	public int getPreferredMenuLocation() {
		return 4;
	}

	public String getName() {
		return "";
	}

	public ActionGroup getParent() {
		return null;
	}

	public GroupType getType() {
		return ActionGroup.AREATYPE;
	}
}
