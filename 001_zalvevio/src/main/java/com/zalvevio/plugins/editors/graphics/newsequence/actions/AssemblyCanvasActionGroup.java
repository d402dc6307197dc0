/*
 * Registers an area-type action group that has no parent and version 1.0, and whose class key is
 * the ID field.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ActionGroupPlugin;

public class AssemblyCanvasActionGroup extends ActionGroupPlugin {

	/**
	 * The simple class name, AssemblyCanvasActionGroup, serves as the class key, so renaming the
	 * class changes the key this group is known by.
	 */
	public final static String ID = AssemblyCanvasActionGroup.class.getSimpleName();

	/**
	 Restores a string stored XOR-encoded with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 111;
				break;
			case 1:
				key = 83;
				break;
			case 2:
				key = 127;
				break;
			case 3:
				key = 108;
				break;
			default:
				key = 127;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public String getName() {
		return "";
	}

	public double getVersion() {
		return 1.0;
	}

	public ActionGroup.GroupType getType() {
		return ActionGroup.AREATYPE;
	}

	@Override
	public String getClassKey() {
		return ID;
	}

	public ActionGroup getParent() {
		return null;
	}
}
