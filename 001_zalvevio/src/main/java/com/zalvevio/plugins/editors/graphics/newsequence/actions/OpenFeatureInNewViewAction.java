/*
 * Opens the feature in context as a new sequence in a split view below the current editor. The
 * feature region is first bounded to the source sequence length. The matching subsequence is then
 * named, marked dirty and given a history holding a single entry that refers back to the source.
 * The split editor receives the source editor's state on a later event-thread turn. UI text comes
 * from an eleven-entry table built in the static initializer.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.plugins.editors.graphics.alignment.actions.AlignmentFeatureActionGroup;
import com.zalvevio.plugins.editors.graphics.sequencelist.actions.SequenceListFeatureActionGroup;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.graphics.AbstractGraphicsEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.AbstractSequenceTypeFeatureAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * Action for making a split view with the current feature
 */
public class OpenFeatureInNewViewAction extends AbstractSequenceTypeFeatureAction {

	private static final long serialVersionUID = 8766262490329789108L;

	/**
	 * Eleven entries, assigned only once the static initializer has filled every slot.
	 */
	private static final String[] strings;
	
	// Decodes the string table used by this action
	static {
		// Every character of each piece is XORed with one of five keys, chosen by its index mod 5,
		// then interned and stored at parts[d].
		String[] parts = new String[11];
		int d = 0;
		String s = "";
		// c starts at -1, so the default branch fills slot 0. Each case then stores at d and
		// advances c and d by one, and case 9 fills slot 10, publishes the table and exits.
		loop: for(int c = -1;;) {
			char[] chars = s.toCharArray();
			for(int i = 0, j = chars.length; i < j; i++)
				switch(i % 5) {
					case 0: // '\0'
						chars[i] ^= 0x31;
						break;

					case 1: // '\001'
						chars[i] ^= 0x6b;
						break;

					case 2: // '\002'
						chars[i] ^= 0x76;
						break;

					case 3: // '\003'
						chars[i] ^= 0x23;
						break;

					default:
						chars[i] ^= 0x62;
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
				c = 6;
				d = 7;
				s = "";
				break;

			case 6: // '\006'
				parts[d] = s;
				c = 7;
				d = 8;
				s = "";
				break;

			case 7: // '\007'
				parts[d] = s;
				c = 8;
				d = 9;
				s = "";
				break;

			case 8: // '\b'
				parts[d] = s;
				c = 9;
				d = 10;
				s = "";
				break;

			case 9: // '\t'
				parts[d] = s;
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

	public OpenFeatureInNewViewAction() {
	}

	@Override
	public void init(WorkbenchManager mgr) {
		super.init(mgr);
		// The single instance is registered in four feature action groups, one per editor kind
		// that can show features.
		mgr.getActionManager().findActionGroup(SequenceFeatureActionGroup.ID).addAction(this);
		mgr.getActionManager().findActionGroup(SequenceListFeatureActionGroup.ID).addAction(this);
		mgr.getActionManager().findActionGroup(AlignmentFeatureActionGroup.ID).addAction(this);
		mgr.getActionManager().findActionGroup(SequenceClusterFeatureActionGroup.ID).addAction(this);
	}

	@Override
	public String getName() {
		return strings[10];
	}

	@Override
	public ClcIcon createIcon() {
		return new DefaultClcIcon(strings[0]);
	}

	@Override
	public int getPreferredMenuLocation() {
		// Menu position, matching the selection-based variant so both land in the same place.
		return 20;
	}

	protected void execute(ActionEvent e)
		throws PersistenceException
	{
		Region extractedRegion = featureInfo.feature.getRegion();
		// The feature region is limited to 0 through the sequence length before extraction, so
		// getSubsequence gets a region inside the source.
		extractedRegion = RegionTools.getBounded(extractedRegion, 0, sequence.getLength());
		Sequence extractedSeq = sequence.getSubsequence(extractedRegion);
		// The name, dirty flag and history changes on the new sequence are made inside a no-undo
		// block.
		extractedSeq.startNoUndoBlock();
		// The new name is the source name joined directly to the feature name, with nothing
		// between them.
		extractedSeq.setName(sequence.getName() + "" + featureInfo.feature.getName());
		// Marked dirty so the new sequence counts as unsaved.
		extractedSeq.setDirty(true);
		HistoryEntry createEntry = new HistoryEntry(strings[4], manager);
		createEntry.addParameterEntry(strings[1], featureInfo.feature.getName());
		createEntry.addParameterEntry(strings[3], featureInfo.feature.getType());
		createEntry.addParameterEntry(strings[2], extractedRegion.toUserString());
		createEntry.addReferredObject(sequence);
		// Clearing before adding leaves the creation entry as the only history, with the source
		// sequence as its referred object.
		extractedSeq.clearHistory();
		extractedSeq.addHistory(createEntry);
		extractedSeq.endNoUndoBlock();
		EditorArea area = getManager().getWorkspaceManager().getCurrentWorkspace().getCurrentEditorArea();
		// With no current editor area the extracted sequence is built but never shown.
		if(area == null)
			return;
		final Editor e_ = area.doBottomSplit(new ClcObject[] {
			extractedSeq
		});
		// The state copy is deferred with invokeLater until after the split editor has been
		// created. Only graphics editors take the source editor's state.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				if(e_ instanceof AbstractGraphicsEditor)
					((AbstractGraphicsEditor)e_).setState(editor.getState());
			}
		});
	}

	@Override
	public double getVersion() {
		return 1D;
	}

	@Override
	public String getClassKey() {
		return strings[5];
	}
}
