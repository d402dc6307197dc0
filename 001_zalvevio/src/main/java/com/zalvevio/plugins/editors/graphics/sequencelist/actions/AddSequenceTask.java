/*
 * Copies every sequence from the objects picked in the add-sequence dialog into a target sequence
 * list, as the job that AddSequenceWizardModel runs behind a busy window. The useUndo flag picks
 * one of two paths. The undo path adds sequences one by one inside an undo and event block and
 * records their names in the history. The other path appends straight to the list's IoList view
 * inside a no-undo block, then fires one permuted event. Both paths wrap the work in a
 * no-child-histories block and finish by adding one HistoryEntry that refers to the selected
 * objects.
 */
package com.zalvevio.plugins.editors.graphics.sequencelist.actions;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListPermutedEvent;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class AddSequenceTask implements Runnable
{
	final AddSequenceWizardModel wizardModel;
	/**
	 * True when the selection is small enough for the undoable path; AddSequenceWizardModel passes
	 * false after the user confirms a large addition.
	 */
	final boolean useUndo;
	final SequenceList seqlist;
	/**
	 * Item count from AddSequenceWizardModel.countItems; it is used only as the start of the
	 * history text on the no-undo path.
	 */
	final int sizeOfOperation;
	AddSequenceTask(AddSequenceWizardModel addsequencewizardmodel, boolean useUndo,
			SequenceList list, int sizeOfOperation)
	{
		
		wizardModel = addsequencewizardmodel;
		this.useUndo = useUndo;
		seqlist = list;
		this.sizeOfOperation = sizeOfOperation;
	}
	
	/**
	 * Reads the selection through wizardModel.action.wizardModel, which is the model that created
	 * this task, so it sees the objects the user just confirmed.
	 */
	public void run()
	{
		SequenceFactory factory = FactoryManager.getInstance().getSequenceFactory();
		if (SequenceListSelectionActionGroup.controlFlag == 0) {
		    if (useUndo) {
		    // These two blocks open before any sequence is added and close in reverse order, so
		    // the additions and the history entry form a single undo step.
		    seqlist.startNoChildHistoriesBlock();
		    seqlist.startUndoAndEventBlock(strings[0]);
		    ClcObject allObjectlist[] = wizardModel.action.wizardModel
			    .getSelectedObjects();
		    // Names of the added sequences, gathered for the history parameter.
		    List elements = new ArrayList();
		    for (int i = 0; i < allObjectlist.length; i++) {
			ClcObject object = allObjectlist[i];
			// The label lets the inner loop leave the whole instanceof block; selected objects
			// that are not BasicSequenceAccessible are skipped.
			scan: if (object instanceof BasicSequenceAccessible) {
			    Iterator iter = ((BasicSequenceAccessible) object)
				    .getBasicSequenceAccessor()
				    .getBasicSequenceIterator(SequenceType.ALL);
			    do {
				if (!iter.hasNext())
				    break scan;
				BasicSequence seq = (BasicSequence) iter.next();
				elements.add(seq.getName());
				// Each added sequence is built by the factory from the source sequence and goes in
				// through addSequence, inside the undo block.
				seqlist.addSequence(factory.createSequence(seq));
				if (SequenceListSelectionActionGroup.controlFlag != 0)
				    break scan;
			    } while (SequenceListSelectionActionGroup.controlFlag == 0);
			    AbstractDrawingNode.controlCounter++;
			}
			// A nonzero controlFlag also stops the remaining selected objects from being
			// processed.
			if (SequenceListSelectionActionGroup.controlFlag != 0)
			    break;
		    }
		    HistoryEntry newentry = new HistoryEntry(strings[3],
			    wizardModel.action.manager);
		    // The collected names are rendered with StringTools.asString as a single history
		    // parameter.
		    newentry.addParameterEntry(strings[1], StringTools.asString(
			    elements, 5, 10));
		    newentry.addReferredObjects(wizardModel.action.wizardModel
			    .getSelectedObjects());
		    seqlist.addHistory(newentry);
		    seqlist.endUndoAndEventBlock();
		    seqlist.endNoChildHistoriesBlock();
		    // Returning here keeps the no-undo path below from running as well.
		    return;
		}
		    seqlist.startNoChildHistoriesBlock();
		    seqlist.startNoUndoBlock();
		} 
		    // This path appends to the IoList view instead of calling addSequence, and the change
		    // is announced once at the end by the permuted event.
		    IoList list = seqlist.asIoListofBasicSequences();
		    ClcObject allObjectlist[] = wizardModel.action.wizardModel
			    .getSelectedObjects();
		    for (int i = 0; (SequenceListSelectionActionGroup.controlFlag == 0 && i < allObjectlist.length); i++) {
			ClcObject object = allObjectlist[i];
			if (object instanceof BasicSequenceAccessible) {
			    for (Iterator iter = ((BasicSequenceAccessible) object)
				    .getBasicSequenceAccessor()
				    .getBasicSequenceIterator(SequenceType.ALL); (SequenceListSelectionActionGroup.controlFlag == 0 && iter
				    .hasNext());) {
				list
					.add(factory
						.createBasicSequence((BasicSequence) iter
							.next()));
				if(SequenceListSelectionActionGroup.controlFlag != 0)
				    break;
			    }
			}
			if(SequenceListSelectionActionGroup.controlFlag != 0)
			    break;

		    }
		    // The history text begins with the item count, so an addition of 12000 items produces
		    // 12000 followed by the fixed suffix.
		    HistoryEntry newentry = new HistoryEntry(sizeOfOperation
			    + strings[2], wizardModel.action.manager);
		    newentry.addReferredObjects(allObjectlist);
		    seqlist.addHistory(newentry);
		    seqlist.fireEvent(new SequenceListPermutedEvent(seqlist));
		    // The blocks close in reverse of the order they opened.
		    seqlist.endNoUndoBlock();
		    seqlist.endNoChildHistoriesBlock();
	}
	/**
	 * Fixed labels for undo and history text, filled once by the static initializer.
	 */
	private static final String[] strings;

	static
	{
		strings = new String[] { decode(""), decode(""), decode(""), decode("") };
	}

	// Strings are kept XOR-masked in the class file and unmasked once at class load
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 5) {
				case 0:
					key = 25;
					break;
				case 1:
					key = 123;
					break;
				case 2:
					key = 102;
					break;
				case 3:
					key = 126;
					break;
				default:
					key = 117;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
