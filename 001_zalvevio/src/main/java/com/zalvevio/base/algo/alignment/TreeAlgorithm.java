package com.zalvevio.base.algo.alignment;

import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.RecursiveAction;

/**
 * Combines the states of the leaves of a tree up to the root (for a progressive alignment: the alignments
 * of the subtrees are merged following the guide tree). Independent subtrees are computed in parallel.
 */
public class TreeAlgorithm extends NodeScorer
{
    private int threadCount = 1;
    private boolean enabled;
    private NodeState result;

    public TreeAlgorithm(NodeStateTransform[] transforms, StateCombiner combiner, TreeScoreCalculator scorer)
    {
        super(transforms, combiner, scorer);
    }

    public void setThreadCount(int threadCount)
    {
        // Zero or negative counts become one thread.
        this.threadCount = Math.max(1, threadCount);
    }

    /**
     * Disabled, {@link #alignStates(NodeState[])} computes nothing.
     */
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * Combines the leaf states up to the root; the result is then given by {@link #getResult()}.
     *
     * @param leafStates the states of the nodes, indexed by node id; null for nodes without one
     */
    public void alignStates(final NodeState[] leafStates)
    {
        // Cleared first, so getResult gives null when disabled or stopped.
        result = null;
        if (!enabled)
        {
            return;
        }
        final int total = tree.getNodeCount();
        // A one-element array serves as the counter shared by all tasks; it is only changed under
        // its own lock.
        final int[] done = { 0 };
        // A new pool for each call; it is shut down even if a task throws.
        ForkJoinPool pool = new ForkJoinPool(threadCount);
        try
        {
            pool.invoke(new NodeTask(tree.getRoot(), leafStates, done, total));
        }
        finally
        {
            pool.shutdown();
        }
        // After a stop some nodes may be left uncomputed, so the result stays null.
        if (shouldStop())
        {
            return;
        }
        NodeState rootResult = states[tree.getRoot().getId()];
        // Without a root state the result is the root's subtree state alone.
        result = rootState == null ? rootResult : combiner.combine(rootResult, rootState);
    }

    /**
     * @return the combined state at the root, or null if nothing was computed
     */
    public NodeState getResult()
    {
        return result;
    }

    private final class NodeTask extends RecursiveAction
    {
        private static final long serialVersionUID = 1L;
        private final PhyloNode node;
        private final NodeState[] leafStates;
        private final int[] done;
        private final int total;

        NodeTask(PhyloNode node, NodeState[] leafStates, int[] done, int total)
        {
            this.node = node;
            this.leafStates = leafStates;
            this.done = done;
            this.total = total;
        }

        @Override
        protected void compute()
        {
            List<NodeTask> children = new ArrayList<NodeTask>();
            for (Iterator<PhyloNode> it = node.getChildIterator(); it.hasNext();)
            {
                children.add(new NodeTask(it.next(), leafStates, done, total));
            }
            // Waits for every child task, so the children's states exist before computeNode reads
            // them. Sibling tasks run in parallel and write different entries of states.
            invokeAll(children);
            if (shouldStop())
            {
                return;
            }
            computeNode(node, leafStates);
            synchronized (done)
            {
                done[0]++;
                // Fraction of nodes done, e.g. 3 of 12 nodes gives 0.25.
                setProgress((double) done[0] / total);
            }
        }
    }
}
