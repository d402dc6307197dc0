/*
 * Adds gap columns beside the alignment's column selection, and is the shared base for the before
 * and after variants. setContext enables the action only when the selection is one interval of
 * nonzero width; otherwise it disables it and stores a reason. getSelectedSequenceNames builds the
 * sequence list that subclasses record in their history entry.
 */
package com.zalvevio.plugins.editors.graphics.alignment.actions;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AlignmentEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.AbstractSequenceTypeFeatureAction;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.Iterator;

/**
 * Base class for actions that insert gap columns next to the alignment selection.
 */
public abstract class InsertGapsAction extends AbstractSequenceTypeFeatureAction {

	/**
	 * Ident of class for serialization
	 */
	private static final long serialVersionUID = -417255971854574567L;
	public static final String PLUGIN_GROUP;
	private static final String[] lookupStrings;

	// Strings are stored XOR-encoded and decoded when the class is loaded
	static {
		PLUGIN_GROUP = decode("");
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

	/**
	 * Each character is XORed with one of five keys picked by its index modulo 5, so index 7 uses
	 * the case 2 key; the result is interned so equal strings share one instance.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 93;
					break;
				case 1:
					key = 43;
					break;
				case 2:
					key = 34;
					break;
				case 3:
					key = 38;
					break;
				default:
					key = 31;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	@Override
	public void init(WorkbenchManager manager) {
		super.init(manager);
		// Registering here puts the action in the alignment selection group once the workbench has
		// initialised it.
		manager.getActionManager().findActionGroup(AlignmentSelectionActionGroup.ID).addAction(this);
	}

	@Override
	public void setContext(SequenceTypeEditor editor, Sequence sequence, FeatureInfo info) {
		super.setContext(editor, sequence, info);
		// The cast assumes the editor is an AlignmentEditor; any other SequenceTypeEditor throws
		// ClassCastException.
		Alignment alignment = ((AlignmentEditor) editor).getAlignment();
		AlignmentSelection selection = alignment.getSelection();
		Region region = selection.getRegion();
		// Each disabled branch stores a different message under the slot 3 key: one for no or
		// empty region, one for several intervals, one for zero width.
		if (region == null) {
			putValue(lookupStrings[3], lookupStrings[6]);
			setEnabled(false);
			return;
		}
		Iterator<Interval> iterator = region.getIntervalIterator();
		if (iterator.hasNext() == false) {
			putValue(lookupStrings[3], lookupStrings[6]);
			setEnabled(false);
			return;
		}
		Interval interval = iterator.next();
		// Only one contiguous interval is accepted, since subclasses insert a single block of
		// columns.
		boolean oneInterval = iterator.hasNext() == false;
		if (oneInterval == false) {
			putValue(lookupStrings[3], lookupStrings[5]);
			setEnabled(false);
			return;
		}
		// Width is last max minus first min, e.g. 10 to 15 gives 5, the same count subclasses
		// insert.
		int width = interval.getLastPos().getMax() - interval.getFirstPos().getMin();
		if (width == 0) {
			putValue(lookupStrings[3], lookupStrings[4]);
			setEnabled(false);
			return;
		}
		setEnabled(true);
		// Clearing the value removes a reason left over from an earlier context.
		putValue(lookupStrings[3], null);
	}
	
	/**
	 * Joins selected sequence names with the slot 2 separator, or returns the slot 1 string when
	 * every sequence is selected, including an alignment with no sequences, since allSelected then
	 * stays true.
	 */
	protected String getSelectedSequenceNames(Alignment alignment) {
		// Which sequences
		boolean allSelected = true;
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < alignment.getSequenceCount(); i++) {
			boolean selected = alignment.getSelection().isSequenceSelected(i);
			if (selected) {
				// The separator goes only between names, never before the first.
				if (buffer.length() > 0) {
					buffer.append(lookupStrings[2]);
				}
				buffer.append(alignment.getSequence(i).getName());
			} else {
				allSelected = false;
			}
		}
		String sequences = allSelected ? lookupStrings[1] : buffer.toString();
		return sequences;
	}
}
