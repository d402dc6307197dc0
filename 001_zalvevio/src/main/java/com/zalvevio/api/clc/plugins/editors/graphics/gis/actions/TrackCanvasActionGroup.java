/*
 * Registers a top-level action group for the track canvas. It answers the framework with version
 * 1, preferred menu location 15, the area group type and no parent. Its class key is its own
 * simple class name.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.actions;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ActionGroup.GroupType;
import com.zalvevio.api.free.actions.framework.ActionGroupPlugin;

public class TrackCanvasActionGroup extends ActionGroupPlugin {

	public static final String PLUGIN_GROUP = decode("");

	/**
	 * Serves as the class key, so the key follows any rename of the class.
	 */
	public static final String ID = TrackCanvasActionGroup.class.getSimpleName();

	// Reverses the XOR obfuscation of the string constants.
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		// The key cycles through five values by position, so characters at indexes 0 and 5 share
		// the first key and index 9 uses the fifth. A second pass with the same keys returns the
		// original characters.
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 123;
				break;
			case 1:
				key = 106;
				break;
			case 2:
				key = 93;
				break;
			case 3:
				key = 6;
				break;
			default:
				key = 36;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		// Intern so that repeated decodes of the same text yield one shared instance.
		return new String(cs).intern();
	}

	public double getVersion() {
		return 1.;
	}

	public int getPreferredMenuLocation() {
		return 15;
	}

	@Override
	public String getClassKey() {
		return ID;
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
