/*
 * Adds the cut site of a restriction enzyme as a single annotation on the sequence. It first asks
 * for permission to change features, then records the change in the sequence history with the
 * enzyme's name as a parameter.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsUi;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.plugins.actions.CutAnnotationFactory;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddCutAsAnnotationAction extends AbstractSequenceCutterAction {

	private static final long serialVersionUID = 4583603964704606171L;

	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode("") };

	/**
	 Restores a string stored XOR-encoded with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 5;
				break;
			case 1:
				key = 51;
				break;
			case 2:
				key = 77;
				break;
			case 3:
				key = 91;
				break;
			default:
				key = 48;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public int getPreferredMenuLocation() {
		return 15;
	}

	protected void execute(ActionEvent event) {

		// Without permission the action returns at once and the sequence is left unchanged.
		if (!PermissionToolsUi.seekPermission(site.sequence, Permissions.SEQUENCE_CHANGE_FEATURES, site.sequence, manager.getMainFrame())) {
			return;
		}
		
		List annotations = new ArrayList();
		// The list holds one annotation built from the site's sequence, cutter and hit, with an
		// empty HashMap as the last argument.
		annotations.add(CutAnnotationFactory.createAnnotation(site.sequence, site.cutter, site.hit, new HashMap()));
		HistoryEntry he = new HistoryEntry(STRINGS[2], manager);
		he.addParameterEntry(STRINGS[4], site.cutter.getName());
		// The list, the history entry and STRINGS[3] all go into a single addFeatures call.
		site.sequence.addFeatures(annotations, he, STRINGS[3]);
	}

	@Override
	public double getVersion() {
		return 1.0;
	}

	@Override
	public String getName() {
		return STRINGS[0];
	}

	@Override
	public String getClassKey() {
		return STRINGS[1];
	}
}
