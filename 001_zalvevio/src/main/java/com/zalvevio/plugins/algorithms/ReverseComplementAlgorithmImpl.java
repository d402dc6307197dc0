/*
 * For each sequence from getAllSequences, calculate builds the reverse complement with
 * SequenceTools, marks it dirty, attaches a history entry for its source and collects it in
 * reversedSequences. getOutputObjects returns that list. calculate creates the list and cleanup
 * sets it back to null, so getOutputObjects only works between those two calls.
 */
package com.zalvevio.plugins.algorithms;

import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.algorithms.ReverseComplementAlgorithm;
import com.zalvevio.api.free.algorithms.framework.AbstractSequenceInputAlgorithm;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the reverse complement of each input nucleotide sequence, as a new sequence.
 */
public class ReverseComplementAlgorithmImpl extends AbstractSequenceInputAlgorithm implements ReverseComplementAlgorithm {

	/**
	 * Null before calculate and after cleanup.
	 */
	private List<Sequence> reversedSequences = null;

	public ReverseComplementAlgorithmImpl() {
	}

	public ClcObject[] getOutputObjects() {
		return reversedSequences.toArray(new Sequence[reversedSequences.size()]);
	}

	public Class[] getOutputTypes() {
		return new Class[] {Sequence.class};
	}

	public void setToDefault() {
	}

	@Override
	public void cleanup() {
		super.cleanup();
		reversedSequences = null;
	}

	public void calculate() throws InterruptedException {
		reversedSequences = new ArrayList<Sequence>();
		Sequence[] selection = (Sequence[]) getAllSequences().toArray(new Sequence[0]);
		for (int i = 0; i < selection.length; i++) {
			// On stop it returns with the sequences made so far, and progress is not set to 1.
			if (shouldStop())
				return;
			Sequence sequence = selection[i];
			Sequence reversed = SequenceTools.getReverseComplement(sequence);
			reversed.startNoUndoBlock();
			reversed.setDirty(true);
			HistoryEntry he = new HistoryEntry("" + sequence.getName());
			// A source is added as referred object only if it has an id, but its name goes into
			// the parameter entry either way.
			if (null != sequence.getId()) {
				he.addReferredObject(sequence);
			}
			he.addParameterEntry("", sequence.getName());
			reversed.addHistory(he);
			reversed.endNoUndoBlock();
			reversedSequences.add(reversed);
			// With 4 sequences, progress goes 0.25, 0.5, 0.75, 1.0.
			setProgress((i + 1.0) / selection.length);
		}
		setProgress(1.0);
	}

	public ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel model) {
		// no parameters
		return model;
	}

	public int getOutputObjectsCount() {
		// The count comes from the input, one output per sequence, so it is known before calculate
		// runs.
		return getAllSequences().size();
	}
}
