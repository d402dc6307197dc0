/*
 * Editor for SequenceClusterList objects that narrows the superclass's acceptance test so that
 * lists which are also MultiContigTableIF tables are refused. The class key and PLUGIN_GROUP are
 * set once at class load through decode.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table.MultiContigTableIF;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterList;

public class SequenceClusterListEditor extends
		AbstractSequenceClusterListEditor<SequenceClusterList> {
	public static final String PLUGIN_GROUP;
	private static final String classKey;

	static {
		classKey = decode("");
		PLUGIN_GROUP = decode("");
	}

	// Reverses the XOR masking of the string constants.
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		// The key repeats every five characters with its own set of values, so index 5 reuses the
		// index-0 key, 53.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 53;
				break;
			case 1:
				key = 115;
				break;
			case 2:
				key = 57;
				break;
			case 3:
				key = 97;
				break;
			default:
				key = 7;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public SequenceClusterListEditor() {
		super(SequenceClusterList.class);
	}

	@Override
	public boolean canEdit(Class<?>[] classes) {
		boolean canEdit = super.canEdit(classes);
		if (!FreeSequenceClusterEditor.disabledFlag) {
			if (!canEdit)
				return false;
			// Only the first class in the array is examined, and only after the superclass has
			// already accepted the array.
			Class<?> c = classes[0];
			return !MultiContigTableIF.class.isAssignableFrom(c);
		}
		return canEdit;
	}

	@Override
	public String getClassKey() {
		return classKey;
	}
}
