/*
 * Inserts gap columns at the start of the selected column range, only in the selected sequences.
 * execute asks for permission to change the alignment and reads the selection bounds. It records
 * the affected range and sequence list in a history entry. It then inserts as many gap columns as
 * the selection is wide at its first position, inside an undo and event block.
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

public class InsertGapsBeforeSelectionAction extends InsertGapsAction {

	/**
	 * Ident of class for serialization
	 */
	private static final long serialVersionUID = 5989566674161983964L;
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
					key = 11;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 9;
					break;
				case 3:
					key = 104;
					break;
				default:
					key = 49;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public String getName() {
		return lookupStrings[6];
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
		// 42 is higher than the 40 used by InsertGapsAfterSelectionAction.
		return 42;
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
		HistoryEntry history = new HistoryEntry(lookupStrings[3], manager);
		// The range is one-based. With oldFirst 10 and oldLast 15, five columns go in at 10 and
		// the entry reads 11, the slot 4 separator, then 15.
		history.addParameterEntry(lookupStrings[1], (oldFirst + 1) + lookupStrings[4] + (oldFirst + (oldLast - oldFirst)));
		history.addParameterEntry(lookupStrings[2], getSelectedSequenceNames(alignment));
		String action = lookupStrings[5];
		// The insertion and its history entry are made between the start and end of one undo and
		// event block.
		alignment.startUndoAndEventBlock(action);
		// One flag per sequence, so unselected rows get no gaps and shift relative to the selected
		// ones.
		boolean[] selectionMap = new boolean[alignment.getSequenceCount()];
		for (int i = 0; i < selectionMap.length; i++) {
			selectionMap[i] = selection.isSequenceSelected(i);
		}
		alignment.insertGapColumns(oldFirst, oldLast - oldFirst, selectionMap);
		alignment.addHistory(history);
		alignment.endUndoAndEventBlock();
	}
	
	@Override
	public ClcIcon createIcon() {
		return EmptyIcon.getInstance();
	}
}
