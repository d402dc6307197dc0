/*
 * Removes every feature from one sequence in a single undoable step and records what was removed
 * in the sequence's history. A caller first sets the context with either setContext overload,
 * which stores the target sequence, and then runs execute. execute checks the change-features
 * permission, lists up to 20 feature descriptions in a history comment, and wraps the removal and
 * the history entry in one undo and event block on the editor's object. The stored sequence is
 * reset to null after every run, so the context must be set again before each execute.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.plugins.editors.graphics.sequencelist.actions.SequenceListFeatureActionGroup;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.AbstractSequenceTypeCanvasAction;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.SequenceTypeFeatureAction;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsUi;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Action that removes all SequenceFeatures from a Sequence
 *
 */
public class RemoveAllSequenceFeaturesAction extends AbstractSequenceTypeCanvasAction
		implements SequenceTypeFeatureAction {

	private static final long serialVersionUID = 9001002832769108582L;
	
	/**
	 * Target of the next execute; reset to null on every exit path of execute, including a refused
	 * permission.
	 */
	private Sequence sequence;

	/**
	 * Filled once at class load by passing each entry of encoded through decode; the methods below
	 * read it by fixed index.
	 */
	private static final String[] lookupStrings;

	static {
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "" };
		lookupStrings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			lookupStrings[i] = decode(encoded[i]);
		}
	}

	// XOR-decodes an obfuscated lookup string
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		// Each character is XORed with one of five keys picked by its position modulo 5, so the
		// key cycle repeats every five characters.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 91;
				break;
			case 1:
				key = 112;
				break;
			case 2:
				key = 8;
				break;
			case 3:
				key = 108;
				break;
			default:
				key = 102;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns the pooled instance, so equal results share one object.
		return new String(chars).intern();
	}

	@Override
	public void init(WorkbenchManager manager) {
		super.init(manager);

		// Registers this one instance in the four action groups named by these IDs.
		manager.getActionManager().findActionGroup(SequenceCanvasActionGroup.ID).addAction(this);

		manager.getActionManager().findActionGroup(SequenceFeatureActionGroup.ID).addAction(this);

		manager.getActionManager().findActionGroup(SequenceListFeatureActionGroup.ID).addAction(this);

		manager.getActionManager().findActionGroup(SequenceClusterFeatureActionGroup.ID).addAction(this);
	}
	
	/**
	 * Initializes this action without registering it
	 * in any action group.
	 */
	public void attachToManager(WorkbenchManager manager) {
		// Only the superclass init runs, so unlike init this action joins no action group.
		super.init(manager);
	}
	
	/**
	 * Set the perform context for this Action.
	 * {@inheritDoc}
	 */
	@Override
	public void setContext(SequenceTypeEditor editor, Sequence sequence,
			FeatureInfo featureInfo) {
		// Uses the sequence as passed rather than reading it from the editor.
		super.setContext(editor);
		this.sequence = sequence;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setContext(SequenceTypeEditor editor) {
		super.setContext(editor);
		// The editor must be a SequenceEditor, or this cast throws ClassCastException.
		this.sequence = ((SequenceEditor)editor).getSequence();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return lookupStrings[6];
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getVersion() {
		return 1.0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getClassKey() {
		return lookupStrings[5];
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getPreferredMenuLocation() {
		return 40;
	}

	protected void execute(ActionEvent e) throws PersistenceException {
		// If permission is refused, the stored sequence is dropped and nothing is changed.
		if (!PermissionToolsUi.seekPermission(sequence, Permissions.SEQUENCE_CHANGE_FEATURES, this, manager.getMainFrame())) {
			this.sequence = null;
			return;
		}
		HistoryEntry he = new HistoryEntry(lookupStrings[2], manager);
		boolean cont = false;
		int maxlen = 20;
		boolean tooMany = false;
		List<String> featurelist = new ArrayList<String>();
		int count = 0;
		for(Iterator iter = sequence.getFeatureIterator(); iter.hasNext();) {
			// The limit is checked before each feature is taken, so at most 20 are listed: with 25
			// features, 20 are added and the 21st pass sets tooMany; with exactly 20, the iterator
			// runs out first and tooMany stays false.
			if (count == maxlen) {
				tooMany = true;
				break;
			}
			cont = true;
			featurelist.add(((Feature)iter.next()).toUserString());
			count++;
		}
		// cont is true only if the sequence had at least one feature; with none, no features are
		// removed and no history entry is added.
		if (cont) {
			String featureString = featurelist.toString();
			if (tooMany) {
				// When the list was cut short, a note carrying the limit of 20 is appended to the
				// list text.
				featureString += lookupStrings[4] + (maxlen) + lookupStrings[1];
			}
			he.setComment(lookupStrings[0] + featureString);

			// the removal and the history entry share one undo and event block of the object shown, which Edit > Undo takes back
			editor.getObject().startUndoAndEventBlock(lookupStrings[3]);
			sequence.removeAllFeatures();

			sequence.addHistory(he);
			
			// End the event block
			editor.getObject().endUndoAndEventBlock();
		}
		this.sequence = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ClcIcon createIcon() {
		return EmptyIcon.getInstance();
	}
}
