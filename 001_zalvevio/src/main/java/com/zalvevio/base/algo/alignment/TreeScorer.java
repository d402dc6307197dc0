/*
 * Turns chosen alignment columns into encoded per-node states and hands them to a NodeScorer built
 * from the same transforms, combiner and calculator. setTree sets the root state to the encoding
 * of a single gap byte -1 and setAlignment indexes sequences by id; both must run before
 * computeNodeStates, which scoreSites and applyNodeStates call before scoring or applying the
 * states. getPartialValues and getTransitionValues then read back one node's stored states and
 * score them.
 */
package com.zalvevio.base.algo.alignment;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

import java.util.HashMap;
import java.util.Map;

public class TreeScorer {
    private PhyloTree tree;
    private Alignment alignment;
    private final NodeScorer calculator;
    private final SequenceToVector encoder;
    private Map<String, Integer> sequenceIndexByName;
    private final NodeStateTransform[] transforms;
    private final TreeScoreCalculator nodeScorer;
    private final StateCombiner combiner;

    public TreeScorer(SequenceToVector encoder, NodeStateTransform[] transforms, StateCombiner combiner, TreeScoreCalculator nodeScorer) {
        this.encoder = encoder;
        this.transforms = transforms;
        this.combiner = combiner;
        this.nodeScorer = nodeScorer;
        calculator = new NodeScorer(transforms, combiner, nodeScorer);
    }

    public void setTree(PhyloTree tree) {
        calculator.setTree(tree);
        byte[] gap = {-1};
        calculator.setRootState(encoder.encode(gap));
        this.tree = tree;
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
        // If two sequences share an id, the later index wins.
        sequenceIndexByName = new HashMap<String, Integer>(alignment.getSequenceCount());
        for (int i = 0; i < alignment.getSequenceCount(); ++i) {
            sequenceIndexByName.put(alignment.getSequence(i).getId(), i);
        }
    }

    public double scoreSites(int[] alignmentPositios) throws PersistenceException {
        NodeState[] nodeStates = computeNodeStates(alignmentPositios);
        return calculator.scoreNodes(nodeStates);
    }

    public NodeState[] computeNodeStates(int[] alignmentPositios) throws PersistenceException {
        int sites = alignmentPositios.length;
        int nodeCount = tree.getNodeCount();
        NodeState nodeStates[] = new NodeState[nodeCount];
        byte[] states = new byte[sites];
        for (int i = 0; i < nodeCount; ++i) {
            PhyloNode node = tree.getNode(i);
            // Nodes whose sequence name matches no sequence id in the alignment get a null state.
            Integer sequenceIndex = sequenceIndexByName.get(node.getSeqName());
            if (sequenceIndex == null) {
                nodeStates[i] = null;
            } else {
                Sequence seq = alignment.getSequence(sequenceIndex);
                // Site j takes the symbol this sequence has at alignment column
                // alignmentPositios[j], so for columns {3,7} the array holds the symbols at
                // columns 3 and 7. The same byte array is refilled for every node before encode is
                // called.
                for (int j = 0; j < sites; ++j) {
                    int[] sequencePositions = alignment.getSequencePositions(alignmentPositios[j]);
                    states[j] = seq.getSymbolIndexAt(sequencePositions[sequenceIndex]);
                }
                nodeStates[i] = encoder.encode(states);
            }
        }
        return nodeStates;
    }

    public void applyNodeStates(int[] alignmentPositios) throws PersistenceException {
        NodeState[] nodeStates = computeNodeStates(alignmentPositios);
        calculator.applyNodes(nodeStates);
    }

    public double[] getPartialValues(int nodeId) throws PersistenceException {
        NodeState nodeValue = calculator.getNodeState(nodeId);
        NodeState downValue = calculator.getDownState(nodeId);
        // Combines the node's own state with its down state before per-site scoring.
        NodeState combine = combiner.combine(nodeValue, downValue);
        return nodeScorer.siteScores(combine);
    }

    public double[][] getTransitionValues(int nodeId) throws PersistenceException {
        NodeState nodeValue = calculator.getNodeState(nodeId);
        NodeState upValue = calculator.getUpState(nodeId);
        // The transform is looked up by node id, so transforms must have an entry for every node
        // id queried.
        return nodeScorer.edgeScores(nodeValue, upValue, transforms[nodeId], combiner);
    }
}
