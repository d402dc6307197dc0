/*
 * Inserts gap columns right after the selected column range, only in the selected sequences.
 * execute asks for permission to change the alignment and reads the selection bounds. It records
 * the affected range and sequence list in a history entry. It then inserts as many gap columns as
 * the selection is wide at its last position, inside an undo and event block.
 */
package com.zalvevio.plugins.editors.graphics.alignment.actions;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AlignmentEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsUi;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;

import java.awt.event.ActionEvent;

public class InsertGapsAfterSelectionAction extends InsertGapsAction {

	/**
	 * Ident of class for serialization
	 */
	private static final long serialVersionUID = 3349847931963774577L;
	private static final String[] lookupStrings;

	// Strings are stored XOR-encoded and decoded when the class is loaded
	static {
		String[] strings = new String[7];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		lookupStrings = strings;
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 86;
					break;
				case 1:
					key = 88;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 109;
					break;
				default:
					key = 7;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public String getName() {
		return lookupStrings[1];
	}

	@Override
	public double getVersion() {
		return 1.0;
	}

	@Override
	public String getClassKey() {
		return lookupStrings[0];
	}

	@Override
	public int getPreferredMenuLocation() {
		// 40 is lower than the 42 used by InsertGapsBeforeSelectionAction.
		return 40;
	}
	
	protected void execute(ActionEvent event) throws PersistenceException {
		final Alignment alignment = ((AlignmentEditor) editor).getAlignment();
		// A refused permission returns before any change or history is made.
		if (PermissionToolsUi.seekPermission(alignment, Permissions.ALIGNMENT_CHANGE_ALIGNMENT, alignment, manager.getMainFrame()) == false) {
			return;
		}
		AlignmentSelection selection = alignment.getSelection();
		Region region = selection.getRegion();
		// The region is used with no null check; setContext enables the action only for a single
		// interval of nonzero width.
		int oldFirst = region.getFirstPos().getMin();
		int oldLast = region.getLastPos().getMax();
		HistoryEntry history = new HistoryEntry(lookupStrings[4], manager);
		// The range is one-based. With oldFirst 10 and oldLast 15, five columns go in at 15 and
		// the entry reads 16, the slot 3 separator, then 20.
		history.addParameterEntry(lookupStrings[2], (oldLast + 1) + lookupStrings[3] + (oldLast + (oldLast - oldFirst)));
		history.addParameterEntry(lookupStrings[6], getSelectedSequenceNames(alignment));
		String action = lookupStrings[5];
		// The insertion and its history entry are made between the start and end of one undo and
		// event block.
		alignment.startUndoAndEventBlock(action);
		// One flag per sequence, so gaps go only into selected rows while the other rows keep
		// their columns.
		boolean[] selectionMap = new boolean[alignment.getSequenceCount()];
		for (int i = 0; i < selectionMap.length; i++) {
			selectionMap[i] = selection.isSequenceSelected(i);
		}
		alignment.insertGapColumns(oldLast, oldLast - oldFirst, selectionMap);
		alignment.addHistory(history);
		alignment.endUndoAndEventBlock();
	}
	
	@Override
	public ClcIcon createIcon() {
		return EmptyIcon.getInstance();
	}
}
