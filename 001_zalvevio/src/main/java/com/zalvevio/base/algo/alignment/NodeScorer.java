package com.zalvevio.base.algo.alignment;

import com.zalvevio.api.base.process.AbstractProgressMeasurable;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Computes the states of the nodes of a tree from the states of its leaves. Going up, the state of a node
 * combines its own (leaf) state with the states of its children, each carried along its branch by the
 * transform of the child. Going down, each node gets the combined state of the rest of the tree.
 * Transforms are indexed by node id; node ids are given in pre-order, so a parent has a smaller id than
 * its children.
 */
public class NodeScorer extends AbstractProgressMeasurable
{
    /**
     * Indexed by node id; carryUp and computeDown read the transform of a child by its id.
     */
    protected NodeStateTransform[] transforms;
    protected final StateCombiner combiner;
    protected final TreeScoreCalculator nodeScorer;

    protected PhyloTree tree;
    protected NodeState rootState;
    protected NodeState[] states;
    protected NodeState[] upStates;
    protected NodeState[] downStates;

    public NodeScorer(NodeStateTransform[] transforms, StateCombiner combiner, TreeScoreCalculator nodeScorer)
    {
        this.transforms = transforms;
        this.combiner = combiner;
        this.nodeScorer = nodeScorer;
    }

    public void setTree(PhyloTree tree)
    {
        this.tree = tree;
        int nodeCount = tree.getNodeCount();
        states = new NodeState[nodeCount];
        upStates = new NodeState[nodeCount];
        downStates = new NodeState[nodeCount];
    }

    /**
     * Sets the state that the root starts from (the state above the root).
     */
    public void setRootState(NodeState rootState)
    {
        this.rootState = rootState;
    }

    /**
     * Computes the state of one node from its own state and the computed states of its children.
     *
     * @param node       the node
     * @param leafStates the own states of the nodes, indexed by id; null where a node has none
     */
    public void computeNode(PhyloNode node, NodeState[] leafStates)
    {
        int id = node.getId();
        // Copied, so the state kept in states is never the caller's own leaf state object.
        NodeState result = leafStates[id] == null ? null : leafStates[id].copy();
        for (Iterator<PhyloNode> it = node.getChildIterator(); it.hasNext();)
        {
            PhyloNode child = it.next();
            // Reads the computed state of the child, so every child must be computed before its
            // parent.
            NodeState up = carryUp(child);
            result = result == null ? up.copy() : combiner.combine(result, up);
        }
        // A node with no own state and no children gets a copy of the root state; the root state
        // must be set by then.
        if (result == null)
        {
            result = rootState.copy();
        }
        // Later runs assign into the existing object, so a state returned earlier by getNodeState
        // keeps showing the latest values.
        if (states[id] == null)
        {
            states[id] = result;
        }
        else
        {
            states[id].assign(result);
        }
    }

    /**
     * @return the state of the subtree of the node carried along the branch to its parent
     */
    protected NodeState carryUp(PhyloNode node)
    {
        // Copied so the transform never changes the stored state of the subtree.
        NodeState state = states[node.getId()].copy();
        return transforms[node.getId()].transform(state);
    }

    /**
     * Computes the states of all nodes from the leaves up.
     */
    protected void computeUp(NodeState[] leafStates)
    {
        // Descending ids: with pre-order ids every child comes before its parent.
        for (int id = tree.getNodeCount() - 1; id >= 0; id--)
        {
            computeNode(tree.getNode(id), leafStates);
        }
    }

    /**
     * Computes the states going down the tree: for each node, the state of the rest of the tree at its
     * parent (up state) and carried along its branch to the node (down state).
     */
    protected void computeDown(NodeState[] leafStates)
    {
        int nodeCount = tree.getNodeCount();
        // The root has no parent, so both of its outside states start from the root state.
        upStates[0] = rootState.copy();
        downStates[0] = rootState.copy();
        // Ascending ids: a parent's down state is set before its children are handled.
        for (int id = 0; id < nodeCount; id++)
        {
            PhyloNode node = tree.getNode(id);
            // Collected into a list because the children are walked twice, once for each child and
            // again for its siblings.
            List<PhyloNode> children = new ArrayList<PhyloNode>();
            for (Iterator<PhyloNode> it = node.getChildIterator(); it.hasNext();)
            {
                children.add(it.next());
            }
            for (PhyloNode child : children)
            {
                // Outside of a child = the parent's down state, its own leaf state and every other
                // sibling carried up. The work grows with the square of the number of children.
                NodeState outside = downStates[id].copy();
                if (leafStates[id] != null)
                {
                    outside = combiner.combine(outside, leafStates[id]);
                }
                for (PhyloNode sibling : children)
                {
                    if (sibling != child)
                    {
                        outside = combiner.combine(outside, carryUp(sibling));
                    }
                }
                int childId = child.getId();
                upStates[childId] = outside;
                downStates[childId] = transforms[childId].transform(outside.copy());
            }
        }
    }

    /**
     * Computes the states of all nodes and scores the tree.
     *
     * @return the score of the state at the root combined with the root state
     */
    public double scoreNodes(NodeState[] leafStates)
    {
        computeUp(leafStates);
        // Id 0 is the root under pre-order ids.
        return nodeScorer.score(combiner.combine(states[0], rootState));
    }

    /**
     * Computes the states of all nodes, going up and down the tree.
     */
    public void applyNodes(NodeState[] leafStates)
    {
        computeUp(leafStates);
        computeDown(leafStates);
    }

    /**
     * @return the state of the subtree of the node
     */
    public NodeState getNodeState(int nodeId)
    {
        return states[nodeId];
    }

    /**
     * @return the state of the rest of the tree carried to the node
     */
    public NodeState getDownState(int nodeId)
    {
        return downStates[nodeId];
    }

    /**
     * @return the state of the rest of the tree at the parent of the node
     */
    public NodeState getUpState(int nodeId)
    {
        return upStates[nodeId];
    }
}
