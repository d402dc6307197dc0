/*
 * Opens the current selection of a sequence as a new sequence in a split view below the current
 * editor. setContext enables the action only for a non-null, non-empty selection. execute extracts
 * the selection and opens it in a bottom split. Later, on the event thread, it copies the source
 * editor's state and moves the new view's tick start back by the selection's start position. UI
 * text comes from an eight-entry table built in the static initializer.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.plugins.editors.graphics.sequencelist.actions.SequenceListSelectionActionGroup;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.AbstractSequenceTypeFeatureAction;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

public class OpenSequenceSelectionInNewViewAction extends AbstractSequenceTypeFeatureAction {

	private static final long serialVersionUID = -416709401791392031L;

	/**
	 * Eight entries, published only after the static initializer fills every slot.
	 */
	private static final String[] strings;
	
	// Decodes the string table used by this action
	static {
		// Each piece is XORed character by character with one of five keys chosen by index mod 5,
		// interned, and stored at parts[d].
		String[] parts = new String[8];
		int d = 0;
		String s = "";
		// Starting c at -1 sends the first piece to slot 0 through the default branch. Case 6
		// fills slot 7, publishes the table and ends the loop.
		loop: for(int c = -1;;) {
			char[] chars = s.toCharArray();
			for(int i = 0, j = chars.length; i < j; i++)
				switch(i % 5) {
					case 0: // '\0'
						chars[i] ^= 0x6a;
						break;

					case 1: // '\001'
						chars[i] ^= 0x4d;
						break;

					case 2: // '\002'
						chars[i] ^= 0x3f;
						break;

					case 3: // '\003'
						chars[i] ^= 0x68;
						break;

					default:
						chars[i] ^= 0x39;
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

	public OpenSequenceSelectionInNewViewAction() {
	}

	@Override
	public void init(WorkbenchManager mgr) {
		super.init(mgr);
		// One instance serves the single-sequence, list and cluster selection groups.
		mgr.getActionManager().findActionGroup(SequenceSelectionActionGroup.ID).addAction(this);
		mgr.getActionManager().findActionGroup(SequenceListSelectionActionGroup.ID).addAction(this);
		mgr.getActionManager().findActionGroup(SequenceClusterSelectionActionGroup.ID).addAction(this);
	}

	@Override
	public void setContext(SequenceTypeEditor edit, Sequence seq, FeatureInfo fi) {
		super.setContext(edit, seq, fi);
		Region sel = seq.getSelection().getRegion();
		// A null selection and a zero-size selection are treated alike and disable the action. The
		// value under strings[1] is cleared when enabled and set to strings[0] when disabled.
		if(sel != null && sel.getSize() != 0) {
			putValue(strings[1], null);
			setEnabled(true);
		} else {
			putValue(strings[1], strings[0]);
			setEnabled(false);
		}
	}

	@Override
	public ClcIcon createIcon() {
		return new DefaultClcIcon(strings[7]);
	}

	@Override
	public String getName() {
		return strings[2];
	}

	@Override
	public int getPreferredMenuLocation() {
		return 20;
	}

	protected void execute(ActionEvent e)
		throws PersistenceException
	{
		// If extractSelection returns null, nothing is opened.
		Sequence extractedSeq = sequence.extractSelection();
		if(extractedSeq == null)
			return;
		// regStart is read before the split, as the 0-based lowest position of the first selected
		// interval. It is final so the deferred Runnable can use it.
		final int regStart = sequence.getSelection().getRegion().getFirstPos().getMin();
		EditorArea area = getManager().getWorkspaceManager().getCurrentWorkspace().getCurrentEditorArea();
		// Without a current editor area the extracted sequence is dropped.
		if(area == null)
			return;
		final Editor e_ = area.doBottomSplit(new ClcObject[] {
			extractedSeq
		});
		// Deferred with invokeLater so the new editor exists before its state and layout are
		// changed. Only a SequenceTypeEditor is adjusted.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				if(e_ instanceof SequenceTypeEditor) {
					((SequenceTypeEditor)e_).setState(editor.getState());
					int tickStart = ((SequenceTypeEditor)e_).getLayoutModel().getTickStart();
					// After the copied state is applied, the tick start is reduced by regStart.
					// For example, a copied tick start of 0 and a selection starting at index 100
					// give -100.
					tickStart -= regStart;
					((SequenceTypeEditor)e_).getLayoutModel().setTickStart(tickStart);
				}
			}
		});
	}

	@Override
	public double getVersion() {
		return 1D;
	}

	@Override
	public String getClassKey() {
		return strings[6];
	}
}
