/*
 * Provides a menu action that rotates a circular nucleotide sequence so that the start of the
 * current selection becomes its first residue. Registration in init places one instance in two
 * selection action groups. setContext then decides visibility and enablement for the sequence in
 * focus. execute does the rotation once the user grants edit permission. Text for the tooltip,
 * history and name comes from a table built once in the static initializer.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.api.base.bioinformatics.cloning.RestrictionTools;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.AbstractSequenceTypeFeatureAction;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsUi;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.editors.graphics.sequencelist.actions.SequenceListSelectionActionGroup;

import java.awt.event.ActionEvent;

public class MoveCircularStartingPointAction extends AbstractSequenceTypeFeatureAction {

	private static final long serialVersionUID = -7521900536070283510L;

	/**
	 * Seven entries, indexed directly by the methods below and assigned only when the static
	 * initializer finishes.
	 */
	private static final String[] strings;
	
	// Decodes the string table used by this action
	static {
		// Each pass XORs every character of s with one of five keys, picked by the character's
		// index mod 5, interns the result and stores it at parts[d].
		String[] parts = new String[7];
		int d = 0;
		String s = "";
		// c starts at -1, so the default branch fills slot 0 first. Each later case stores at d
		// and steps c and d forward by one. Case 5 fills slot 6, publishes the table and leaves
		// the loop.
		loop: for(int c = -1;;) {
			char[] chars = s.toCharArray();
			for(int i = 0, j = chars.length; i < j; i++)
				switch(i % 5) {
					case 0: // '\0'
						chars[i] ^= 0x7b;
						break;

					case 1: // '\001'
						chars[i] ^= 0x14;
						break;

					case 2: // '\002'
						chars[i] ^= 0x2a;
						break;

					case 3: // '\003'
						chars[i] ^= 0x50;
						break;

					default:
						chars[i] ^= 0x37;
						break;
				}

			s = new String(chars);
			s = s.intern();
			switch(c) {
			case 0: // '\0'
				parts[d] = s;
				c = 1;
				d = 2;
				s = "";
				break;
			
			case 1: // '\001'
				parts[d] = s;
				c = 2;
				d = 3;
				s = "";
				break;

			case 2: // '\002'
				parts[d] = s;
				c = 3;
				d = 4;
				s = "";
				break;

			case 3: // '\003'
				parts[d] = s;
				c = 4;
				d = 5;
				s = "";
				break;

			case 4: // '\004'
				parts[d] = s;
				c = 5;
				d = 6;
				s = "";
				break;

			case 5: // '\005'
				parts[d] = s;
				// strings becomes visible only after all seven slots are filled.
				strings = parts;
				break loop;

			default:
				parts[d] = s;
				c = 0;
				d = 1;
				s = "";
				break;
			}
		}
	}

	public MoveCircularStartingPointAction() {
	}

	@Override
	public void init(WorkbenchManager mgr) {
		super.init(mgr);
		// The same instance is added to both groups, so its context is set by whichever editor
		// shows it.
		mgr.getActionManager().findActionGroup(SequenceSelectionActionGroup.ID).addAction(this);
		mgr.getActionManager().findActionGroup(SequenceListSelectionActionGroup.ID).addAction(this);
	}

	@Override
	public void setContext(SequenceTypeEditor edit, Sequence seq, FeatureInfo fi) {
		super.setContext(edit, seq, fi);
		// Non-nucleotide sequences hide the action, while linear nucleotide sequences show it
		// disabled.
		setVisible(seq instanceof NucleotideSequence);
		setEnabled(!seq.isLinear());
		// The value under strings[0] is reset on every context change, so a message set for a
		// linear sequence does not linger once a circular one is shown.
		if(!isEnabled())
			putValue(strings[0], strings[1]);
		else
			putValue(strings[0], "");
	}

	@Override
	public int getPreferredMenuLocation() {
		return 52;
	}

	protected void execute(ActionEvent e)
		throws PersistenceException
	{
		// Without the insert/delete permission nothing is changed.
		if(PermissionToolsUi.seekPermission(sequence, Permissions.SEQUENCE_INSERT_DELETE_RESIDUES, sequence, manager.getMainFrame())) {
			Region sel = sequence.getSelection().getRegion();
			// par is the 0-based lowest position of the first selected interval. For a selection
			// starting at index 10, the sequence is rotated by 10, history records 11 (1-based),
			// and the selection is shifted by -10 so it starts at 0.
			int par = sel.getFirstPos().getMin();
			// Rotation, selection shift and history entry sit between start and end of one undo
			// block, so they form a single step.
			sequence.startUndoAndEventBlock(strings[4]);
			RestrictionTools.rotateSequence(sequence, par);
			HistoryEntry newEntry = new HistoryEntry(strings[2], manager);
			newEntry.addParameterEntry(strings[3], "" + (par + 1));
			// Shifting by -par keeps the selection over the same residues, which now begin at
			// position 0.
			sequence.getSelection().setRegion(sel.getShifted(-par));
			sequence.addHistory(newEntry);
			sequence.endUndoAndEventBlock();
		}
	}

	@Override
	public double getVersion() {
		return 1D;
	}

	@Override
	public ClcIcon createIcon() {
		return EmptyIcon.getInstance();
	}

	@Override
	public String getName() {
		return strings[6];
	}

	@Override
	public String getClassKey() {
		return strings[5];
	}
}
