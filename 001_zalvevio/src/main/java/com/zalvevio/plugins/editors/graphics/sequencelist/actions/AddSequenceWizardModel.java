/*
 * The selection dialog model for adding sequences to a list. It restricts the objects the user can
 * pick to sequences and sequence lists of the target list's kind, protein or nucleotide. When the
 * user confirms, it counts how many sequences would be added and asks for confirmation above
 * EditorThresholds.TOO_MANY_CHILDREN. It then runs an AddSequenceTask in a busy window, passing
 * the count and whether undo should be kept.
 */
package com.zalvevio.plugins.editors.graphics.sequencelist.actions;

import com.zalvevio.api.clc.editors.EditorThresholds;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.NucleotideSequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.ProteinSequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.gui.components.MultiSelectClassRestrictor;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.dialog.BusyWindow;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.gui.wizard.SelectObjectsWizardModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

class AddSequenceWizardModel extends SelectObjectsWizardModel 
{
	final SequenceList seqlist;
	final AddSequenceToListAction action;
	/**
	 * Built on the first call to getRestrictor and reused afterwards.
	 */
	private MultiSelectRestrictor restrictor = null;
	AddSequenceWizardModel(AddSequenceToListAction addsequencetolistaction, WorkbenchManager manager, String title, boolean multiSelect, SequenceList seqlist)
	{
		super(manager, title, multiSelect);
		action = addsequencetolistaction;
		this.seqlist = seqlist;
	}
	/**
	 * The accepted classes depend only on the target list's type, so the restrictor is built once.
	 */
	public  MultiSelectRestrictor getRestrictor()
	{
		if (SequenceListSelectionActionGroup.controlFlag == 0) {
		    if (restrictor == null)
		      {
			Class[] classes;
			// A protein list accepts protein sequences and protein lists; any other list accepts
			// nucleotide sequences and nucleotide lists.
			if (seqlist instanceof ProteinSequenceList)
			  {
			    classes = new Class[] { ProteinSequence.class, ProteinSequenceList.class };
			  }
			else
			  {
			    classes = new Class[] { NucleotideSequence.class, NucleotideSequenceList.class };
			  }
			restrictor = new MultiSelectClassRestrictor(classes, strings[3], EmptyIcon.getInstance());
		      }
		    return restrictor;
		} 
		return restrictor;
		
	}

	public String getDescription()
	{
		return strings[4];
	}
	@Override
	public void finish() 
	{
		super.finish();
		// Reads the selection through action.wizardModel, which is this model when it was created
		// by execute.
		int selCount = countItems(action.wizardModel.getSelectedObjects());
		boolean load = true;
		if(SequenceListSelectionActionGroup.controlFlag != 0) {
		    return;
		}
		// If the threshold were 1000 and the user picked a list of 1500, the count of 1500 would
		// bring up the confirmation.
		if (selCount>EditorThresholds.TOO_MANY_CHILDREN)
		{
			int result = ClcMessages.showConfirm(
					getManager().getMainFrame(), 
					strings[1] + EditorThresholds.TOO_MANY_CHILDREN + strings[2], 
					strings[0], 
					1);
			// Only a result of 1 goes on, and the large addition then runs without undo; any other
			// answer cancels with nothing added.
			if (result!=1) return;
			load = false;
		}
		runInBusyWindow(seqlist, selCount, load);
	}
	private void runInBusyWindow(SequenceList list, int sizeOfOperation, boolean useUndo)
	{
		// BusyWindow shows the message while it runs the task, whose useUndo comes from the load
		// flag in finish.
		BusyWindow.showBusyMessage(strings[5], getManager().getMainFrame(), new AddSequenceTask(this, useUndo,list,sizeOfOperation));
	}
	/**
	 * A plain object counts as 1 and a sequence list counts as its size, so one sequence plus a
	 * list of 40 gives 41.
	 */
	private int countItems(ClcObject[] allObjectlist)
	{
		int sizecount = 0;
		for (int i = 0; i < allObjectlist.length; i++)
		{
			ClcObject object = allObjectlist[i];
			boolean isSeqList = object instanceof SequenceList;
			if(SequenceListSelectionActionGroup.controlFlag != 0) {
			    return isSeqList ? 1 : 0;
			}
			if(!isSeqList) {
			    sizecount++;
			} else {
			    SequenceList tmp = (SequenceList)object; 
			    sizecount+=tmp.size();
			}
		    if(SequenceListSelectionActionGroup.controlFlag != 0)
			break;
		}
		return sizecount;
	}

	private static final String[] strings;

	static
	{
		strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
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
					key = 67;
					break;
				case 1:
					key = 127;
					break;
				case 2:
					key = 59;
					break;
				case 3:
					key = 11;
					break;
				default:
					key = 64;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
