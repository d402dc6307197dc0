/*
 * Joins the input sequences into one new sequence. Symbols are appended in list order, and each
 * feature is copied with its region shifted by the joined length before its sequence. The list
 * comes from setObjects unless setNewOrder set an order first; orderChanged then keeps that order
 * across later setObjects calls. calculate reports progress and polls shouldStop, then attaches a
 * history entry and stores the result for getOutputObjects.
 */
package com.zalvevio.plugins.algorithms;

import com.zalvevio.api.base.math.misc.SingleInt;
import com.zalvevio.api.base.tools.SequenceEvaluator;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.algorithms.JoinSequencesAlgorithm;
import com.zalvevio.api.free.algorithms.framework.AbstractSequenceInputAlgorithm;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.actions.wizards.JoinSequencesView;

import java.util.Iterator;
import java.util.List;

public class SequenceJoiner extends AbstractSequenceInputAlgorithm implements JoinSequencesAlgorithm {

	private ClcObject outputObject;
	private WorkbenchManager workbenchManager;
	private JoinSequencesView joinView;
	/**
	 * calculate needs this non-null and non-empty, since it reads element 0 without a check.
	 */
	private List<Sequence> sequences = null;
	/**
	 * Once true, setObjects keeps the custom order unless opaqueFlag is non-zero.
	 */
	boolean orderChanged = false;
	private static final String HISTORY_TEXT;

	// Decodes the obfuscated history text.
	static {
		char chars[] = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		if (chars.length > 0) do {
			int key;
			switch (pos % 5) {
			case 0:
				key = 126;
				break;

			case 1:
				key = 11;
				break;

			case 2:
				key = 93;
				break;

			case 3:
				key = 114;
				break;

			default:
				key = 126;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
			pos++;
		} while (pos < length);
		HISTORY_TEXT = new String(chars).intern();
	}

	public boolean isCommitable() {
		return true;
	}

	public void calculate() {
		// Read once; when non-zero the join loop exits on its first pass.
		int opaqueFlag = SequenceStatisticsAlgorithm2.opaqueFlag;
		Sequence sa[] = sequences.toArray(new Sequence[0]);
		long totalLength = SequenceTools.getSequenceLength(SequenceType.ALL, new Object[] { sequences });
		long totalAnnotations = SequenceTools.getFeatureCount(SequenceType.ALL, new Object[] { sequences });
		// Seeded with Integer.MAX_VALUE and Integer.MIN_VALUE so any real length replaces them.
		SingleInt minLength = new SingleInt(0x7fffffff);
		SingleInt maxLength = new SingleInt(0x80000000);
		SequenceTools.getMinMaxSequenceLength(SequenceType.ALL, minLength, maxLength, new Object[] { sequences });
		Sequence joined = (Sequence) sa[0].createObject();
		joined.startNoUndoBlock();
		SequenceTools.clearSequenceInfo(joined);
		// Reusable buffer capped at 1,000,000 bytes or the longest sequence, whichever is smaller;
		// if the longest is 2,500, it holds 2,500 bytes.
		byte hunk[] = new byte[Math.min(0xf4240, maxLength.n)];
		// Starts at 1 because the joined object was created from sa[0].
		for (int index = 1;; index++) {
			if (index < sa.length) {
				if (opaqueFlag != 0)
					break;
				if (opaqueFlag == 0) {
					if (shouldStop())
						return;
					// The length before appending is the shift for this sequence's features: with
					// 1,200 symbols already joined, a feature region is shifted by 1,200.
					int offset = joined.getLength();
					// Progress counts symbols plus features: 4,000 symbols and 1,000 features
					// joined out of 9,000 plus 1,000 gives 0.5.
					double p1 = (double) (joined.getLength() + joined.getFeatureCount())
							/ (totalLength + totalAnnotations);
					setProgress(p1);
					Sequence seq = sa[index];
					BulkByteIterator bbi = seq.getSymbolIterator();
					int seqLength = seq.getLength();
					byte buffer[] = hunk;
					for (int pos = 0; pos < seqLength;) {
						// The last chunk is usually smaller, so an exact-size buffer is made so
						// fill and append handle only that many bytes. A 2,300,000-symbol sequence
						// takes two chunks of 1,000,000, then one of 300,000.
						int chunk = Math.min(buffer.length, seqLength - pos);
						if (chunk < buffer.length)
							buffer = new byte[chunk];
						bbi.fill(buffer);
						joined.appendSymbols(buffer);
						pos += chunk;
						if (shouldStop())
							return;
						setProgress((double) (joined.getLength() + joined.getFeatureCount())
								/ (totalLength + totalAnnotations));
						if (opaqueFlag != 0) {
							AbstractDrawingNode.opaqueCounter++;
							break;
						}
					}

					int featureIndex = 0;
					Iterator iterator = seq.getFeatureIterator();
					while (iterator.hasNext()) {
						Feature f = (Feature) iterator.next();
						Feature f2 = f.getFeatureWithRegion(f.getRegion().getShifted(offset));
						joined.addFeature(f2);
						featureIndex++;
						// Check for cancellation every 256 features.
						if ((featureIndex & 0xff) == 0) {
							if (shouldStop())
								return;
							setProgress((double) (joined.getLength() + joined.getFeatureCount())
									/ (totalLength + totalAnnotations));
						}
					}
				}
			} else {
				// Reached once every sequence has been appended.
				joined.setDirty(true);
				break;
			}
		}

		HistoryEntry entry = new HistoryEntry(HISTORY_TEXT, workbenchManager);
		// With opaqueFlag zero, history, the end of the no-undo block and the output are set only
		// if the run was not cancelled; after a cancel, outputObject keeps its earlier value.
		if (opaqueFlag != 0 || !shouldStop()) {
			ClcObject objs[] = getInputObjects();
			for (int objectIndex = 0; objectIndex < objs.length; objectIndex++) {
				entry.addReferredObject(objs[objectIndex]);
				if (opaqueFlag != 0)
					return;
			}

			joined.addHistory(entry);
			joined.endNoUndoBlock();
			outputObject = joined;
		}
	}

	public WorkbenchManager getWorkbenchManager() {
		return workbenchManager;
	}

	public ClcWizardStepView createStepView(int stepNumber, ClcWizardStepModel model) {
		if (stepNumber == 0)
			return new JoinSequencesView(model);
		else
			return null;
	}

	/**
	 * The one element stays null until calculate completes.
	 */
	public ClcObject[] getOutputObjects() {
		ClcObject objs[] = new ClcObject[1];
		objs[0] = outputObject;
		return objs;
	}

	public int getOutputObjectsCount() {
		return 1;
	}

	public Class<?>[] getOutputTypes() {
		return (new Class[] { Sequence.class });
	}

	public SequenceJoiner(WorkbenchManager manager) {
		workbenchManager = manager;
	}

	/**
	 * The view is kept in joinView as well as attached to the model.
	 */
	public ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel parent) {
		AlgorithmWizardStepModel model = new AlgorithmWizardStepModel(this, manager, parent);
		joinView = new JoinSequencesView(model);
		model.setView(joinView);
		return model;
	}

	@Override
	public void setToDefault() {

	}

	public List<Sequence> getSequences() {

		return sequences;
	}

	@Override
	public void setObjects(ClcObject objects[]) {
		super.setObjects(objects);
		// Refreshes the list from the inputs unless a custom order was set.
		if (SequenceStatisticsAlgorithm2.opaqueFlag != 0 || !orderChanged) {
			sequences = getAllSequences();
		}
	}

	/**
	 * Uses the caller's list as given and marks the order as custom.
	 */
	public void setNewOrder(List<Sequence> newSequences) {

		sequences = newSequences;
		orderChanged = true;
	}

	public SequenceEvaluator getSequenceEvaluator() {

		return SequenceTools.KEEP_ALL;
	}

}
