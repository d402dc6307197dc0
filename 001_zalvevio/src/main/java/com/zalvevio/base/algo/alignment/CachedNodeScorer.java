/*
 * Memoizes NodeScorer results per tree node, keyed by the ConstraintList set for that node.
 * setTree must run first to allocate one map per node, and setNodeStates must supply an array
 * indexed by node id before computeNode runs; nodes whose entry is null are never cached.
 */
package com.zalvevio.base.algo.alignment;

import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

import java.util.HashMap;
import java.util.Map;

public class CachedNodeScorer extends NodeScorer {
    protected ConstraintList[] nodeStates;
    protected Map<ConstraintList, NodeState>[] cachedValues;

    public CachedNodeScorer(NodeStateTransform[] transforms, StateCombiner combiner, TreeScoreCalculator nodeScorer) {
        super(transforms, combiner, nodeScorer);
    }

    @Override
    public void setTree(PhyloTree tree) {
        super.setTree(tree);
        int nodeCount = tree.getNodeCount();
        //noinspection unchecked
        cachedValues = new HashMap[nodeCount];
        for (int i = 0; i < nodeCount; ++i) {
            cachedValues[i] = new HashMap<ConstraintList, NodeState>();
        }
    }

    public void clearCache() {
        for (int i = 0; i < cachedValues.length; i++) {
            cachedValues[i].clear();
        }
    }

    /**
     * Clears this node's map and, recursively, each ancestor's up to the node with no parent.
     */
    public void clearCacheToRoot(PhyloNode node) {
        cachedValues[node.getId()].clear();
        PhyloNode parent = node.getParent();
        if (parent != null) {
            clearCacheToRoot(parent);
        }
    }

    public void setNodeStates(ConstraintList[] nodeStates) {
        this.nodeStates = nodeStates;
    }

    @Override
    public void computeNode(PhyloNode node, NodeState[] states) {
        // On a hit the cached state is assigned into this node's slot and the computation is
        // skipped; on a miss a copy is stored, so later writes to the slot leave the cache
        // unchanged.
        int id = node.getId();
        if (nodeStates[id] != null) {
            NodeState state = cachedValues[id].get(nodeStates[id]);
            if (state != null) {
                this.states[id].assign(state);
                return;
            }
        }
        super.computeNode(node, states);
        if (nodeStates[id] != null) {
            cachedValues[id].put(nodeStates[id], this.states[id].copy());
        }
    }
}
