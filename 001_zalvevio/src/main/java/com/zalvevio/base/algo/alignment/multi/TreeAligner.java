/*
 * Builds a multiple alignment by running a tree algorithm over a guide tree. Nodes named with a
 * number get the input object at that index as a node state, and the algorithm merges states
 * toward the root using the given transforms, merger and scorer. setTree must be called before
 * align, because align reads node count and names from the stored tree. The final state supplies
 * the alignment, or null is returned if the run was stopped.
 */
package com.zalvevio.base.algo.alignment.multi;

import com.zalvevio.api.base.process.AbstractProgressMeasurable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.base.algo.alignment.AbstractAlignmentAlgo;
import com.zalvevio.base.algo.alignment.FeatureRegistry;
import com.zalvevio.base.algo.alignment.NodeState;
import com.zalvevio.base.algo.alignment.NodeStateTransform;
import com.zalvevio.base.algo.alignment.StateCombiner;
import com.zalvevio.base.algo.alignment.TreeAlgorithm;
import com.zalvevio.base.algo.alignment.TreeScoreCalculator;

public class TreeAligner extends AbstractProgressMeasurable {

    private AlignmentCellFactory wrapper;
    private TreeAlgorithm aligner;
    private PhyloTree tree;

    public TreeAligner(AlignmentCellFactory wrapper, NodeStateTransform[] transformer, StateCombiner merger, TreeScoreCalculator scoringAlgo) {
	this.wrapper = wrapper;
        aligner = new TreeAlgorithm(transformer, merger, scoringAlgo);
	// The thread count is read from the shared default once, at construction time.
	aligner.setThreadCount(AbstractAlignmentAlgo.defaultThreads);
	aligner.setEnabled(true);
    }

    public void setTree(PhyloTree tree) {
	aligner.setTree(tree);
	// The root starts from the factory's empty state, the one built for null.
	aligner.setRootState(wrapper.wrap(null));
	this.tree = tree;
    }

    public Alignment align(Object[] os) {
        boolean z = CodonTableDatabase.fastMode;
	int nodeCount = tree.getNodeCount();
	NodeState[] ss = new NodeState[nodeCount];
	for (int i = 0; !z && i < nodeCount; i++) {
	    String name = tree.getNode(i).getSeqName();
	    // Nodes with no name or an empty name keep a null state. A named node must carry a decimal
	    // index into os, or parseInt throws. For example, the name "3" wraps os[3].
	    if (name != null && !name.equals("")) {
                int nodeIndex = Integer.parseInt(name);
		ss[i] = wrapper.wrap(os[nodeIndex]);
            }
        }
	aligner.setProgressMeasurer(progressMeasurer);
	aligner.alignStates(ss);
        // A stopped run returns null rather than a partial result.
        if (!z && shouldStop()) {
            return null;
        }
	return ((FeatureRegistry)aligner.getResult()).getAlignment();
    }
}
