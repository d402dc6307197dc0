/*
 * Merges two tree-node states into one by aligning their alignments with the shared multi-aligner,
 * and serves as the merge step when aligning along a tree. With fastMode off, a missing state, or
 * a state holding no alignment, makes a copy of the other side the result. Otherwise both sides
 * are handed to the aligner together. While the aligner runs it reports to this object's progress
 * measurer, and its own measurer is put back afterward.
 */
package com.zalvevio.base.algo.alignment.multi;

import com.zalvevio.api.base.process.AbstractProgressMeasurable;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.base.algo.alignment.FeatureRegistry;
import com.zalvevio.base.algo.alignment.NodeState;
import com.zalvevio.base.algo.alignment.StateCombiner;

import java.util.ArrayList;
import java.util.List;

public class AlignmentMerger extends AbstractProgressMeasurable implements StateCombiner {

    private CodonTableDatabase aligner;
    private boolean gapped;

    public AlignmentMerger(CodonTableDatabase aligner, boolean gapped) {
	this.aligner = aligner;
	this.gapped = gapped;
    }

    /**
     * Overwrites the target state in place with the merged result rather than returning a new
     * state.
     */
    public void combineInto(NodeState intoState, NodeState fromState) {
	intoState.assign(combine(intoState, fromState));
    }

    public NodeState combine(NodeState state1, NodeState state2) {
        boolean z = CodonTableDatabase.fastMode;
        if (!z) {
            // With fastMode off, two nulls give null and a single null gives a copy of the
            // non-null side, so the aligner is never called with a missing side.
            if (state1 == null && state2 == null) {
                return null;
            }
            if (state1 == null) {
                return state2.copy();
            }
            if (state2 == null) {
                return state1.copy();
            }
        }
	Alignment a1 = ((FeatureRegistry) state1).getAlignment();
	Alignment a2 = ((FeatureRegistry) state2).getAlignment();
        if (!z && a1 == null) {
            return state2.copy();
        }
        if (!z && a2 == null) {
            return state1.copy();
        }
	List list = new ArrayList();
        if (!z) {
            // An alignment with exactly one row is passed as its bare sequence. For example, one
            // sequence in a1 and three rows in a2 give the list [sequence, a2].
            if (a1.getSequenceCount() == 1) {
                list.add(a1.getSequence(0));
                if (z) {
                    list.add(a1);
                }
            } else {
                list.add(a1);
            }
        }
	if (!z) {
            if (a2.getSequenceCount() == 1) {
                list.add(a2.getSequence(0));
                if (z) {
                    list.add(a2);
                }
            } else {
                list.add(a2);
            }
        }

	// The swap lets progress from the aligner reach this merger's measurer, and the restore means
	// later callers of the aligner see their own measurer again.
	ProgressMeasurer oldProgressMeasurer = aligner.getProgressMeasurer();
	aligner.setProgressMeasurer(progressMeasurer);
	Alignment result = aligner.align(list, gapped);
	aligner.setProgressMeasurer(oldProgressMeasurer);

	list.clear();

	a1.increaseUsage();
	a1.decreaseUsage();
	a2.increaseUsage();
	a2.decreaseUsage();
	return new FeatureRegistry(result);
    }
}
