/*
 * Makes a shuffled copy of each input sequence and returns the copies as output. calculate takes
 * the sequences from getAllSequences and shuffles each one with SequenceTools.getShuffled. It then
 * adds a history entry to the copy and collects it in shuffledSequences, which getOutputObjects
 * reads and cleanup clears. Progress is split evenly over the inputs, and a stop request ends the
 * run early, keeping only the copies made so far.
 */
package com.zalvevio.plugins.algorithms.shuffleOld;

import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.algorithms.ShuffleSequenceAlgorithm;
import com.zalvevio.api.free.algorithms.framework.AbstractSequenceInputAlgorithm;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;

public class ShuffleSequenceAlgorithmImpl extends AbstractSequenceInputAlgorithm implements ShuffleSequenceAlgorithm {
 
	/**
	 * Filled by calculate; it is null before calculate runs and after cleanup.
	 */
	private ArrayList shuffledSequences = null;

	public ShuffleSequenceAlgorithmImpl() {
	}

	
	public ClcObject[] getOutputObjects() {
		// calculate must run before this. The cast holds because the list stores only Sequence
		// objects.
		ClcObject[] clcObjs = (Sequence[]) shuffledSequences.toArray(new Sequence[0]);
		return clcObjs;
	}


	public Class[] getOutputTypes() {
		return new Class[] {Sequence.class};
	}


	public void setToDefault() {
	}
	
	@Override
	public void cleanup() {
	    super.cleanup();

	    shuffledSequences = null;
	}	
	
	 
	public void calculate() throws InterruptedException {

		shuffledSequences = new ArrayList();
		Sequence[] selection = (Sequence[])getAllSequences().toArray(new Sequence[0]);
		double progress = 0.0;

		// Calculate how much workadvancement per sequence-change
		double progressIncrement = (1.0 / (double) selection.length);
		
		// With 4 inputs each step is 0.25, so sequence 2 reports into the child range 0.5 to 0.75.
		// With no inputs the loop is skipped and progress goes straight to 1.0.
		for (int i=0; i < selection.length; i++) {
			if (shouldStop())
				return;
			
			Sequence sequence = selection[i];
			Sequence variant = SequenceTools.getShuffled(sequence, getChildMeasurer(progress, progress + progressIncrement));
		    
			progress += progressIncrement;
			setProgress(progress);
			// Checking again after the shuffle means a stop during it drops this variant instead
			// of adding it.
			if (shouldStop())
				return;
			
			// The dirty flag and history are set between the paired no-undo calls, and every start
			// must reach its end call.
			variant.startNoUndoBlock();
			variant.setDirty(true);
			HistoryEntry he = new HistoryEntry(strings[1] + sequence.getAlphabetType() + strings[2]);
			// Only an input that has an id is linked as a referred object; its name is recorded
			// either way.
			if (null!=sequence.getId()) {
				he.addReferredObject(sequence);
			}
			he.addParameterEntry(strings[0], sequence.getName());
			variant.addHistory(he);
			variant.endNoUndoBlock();
		    shuffledSequences.add(variant);
		}
		// Setting this explicitly ends progress at exactly 1.0, even when the summed increments
		// fall slightly short.
		setProgress(1.0);
	}


	public ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel model) {
		// no wizard
		return model;
	}

	
	public Permissions getDeniedPermissions(ClcObject object, Object pid) {
		// Gives the same answer for every object and pid: changing residues and inserting or
		// deleting residues are denied.
		return Permissions.union(Permissions.SEQUENCE_CHANGE_RESIDUES,  Permissions.SEQUENCE_INSERT_DELETE_RESIDUES);
	}
	

	public Permissions getNotifyPermissions(ClcObject object, Object pid) {
		return Permissions.NO_PERMISSIONS;
	}


	public Permissions getWarnPermissions(ClcObject object, Object pid) {
		return Permissions.NO_PERMISSIONS;
	}


	public Permissions getReservedPermissions(ClcObject object, Object pid) {
		return Permissions.NO_PERMISSIONS;
	}


	public String getReason() {
		return strings[3];
	  }
	  
	  public int getOutputObjectsCount() {
		  // Counts inputs, not outputs. After a full calculate the two match, since each input
		  // yields one variant.
		  return getAllSequences().size();
	  }

	/**
	 * Restores a string stored XOR-masked with a repeating key.
	 */
	private static String decode(String masked, int... key) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}

	/**
	 * Index 0 is the history parameter name, indexes 1 and 2 go around the alphabet type in the
	 * history text, and index 3 is the reason returned by getReason.
	 */
	private static final String[] strings = new String[] {
			/*0*/decode("", 121, 33, 67, 70, 25),
			/*1*/decode("", 121, 33, 67, 70, 25),
			/*2*/decode("", 121, 33, 67, 70, 25),
			/*3*/decode("", 121, 33, 67, 70, 25)
	};
}
