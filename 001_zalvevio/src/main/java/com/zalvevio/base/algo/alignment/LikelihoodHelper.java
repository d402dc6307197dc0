package com.zalvevio.base.algo.alignment;

/**
 * Computes the likelihood of a site on a tree by Felsenstein's pruning: the state of a node is the vector
 * of the likelihoods of its subtree given each state of the node. Going up, the branch models carry the
 * vectors of the children to their parents, where they are combined; going down, each node gets the
 * likelihood vector of the rest of the tree.
 */
public class LikelihoodHelper extends NodeScorer
{
    public LikelihoodHelper(NodeStateTransform[] models, StateCombiner combiner, TreeScoreCalculator frequencyModel)
    {
        super(models, combiner, frequencyModel);
    }

    /**
     * Replaces the branch models (one per node id).
     */
    public void setModels(NodeStateTransform[] models)
    {
        // The array is kept as given, one model per node id.
        this.transforms = models;
    }

    /**
     * Sets the vector that the state at the root is combined with before it is scored.
     */
    public void setRootDistribution(DoubleVector distribution)
    {
        setRootState(distribution);
    }

    /**
     * @param leafDistributions the state vectors of the leaves, indexed by node id
     * @return the likelihood of the site
     */
    public double computeLikelihood(NodeState[] leafDistributions)
    {
        return scoreNodes(leafDistributions);
    }

    public void propagateUp(NodeState[] leafDistributions)
    {
        computeUp(leafDistributions);
    }

    /**
     * Computes the vectors of the rest of the tree; {@link #propagateUp(NodeState[])} must have run.
     */
    public void propagateDown(NodeState[] leafDistributions)
    {
        computeDown(leafDistributions);
    }

    /**
     * @return the likelihood vector of the subtree of the node
     */
    public NodeState getNodeDistribution(int nodeId)
    {
        // Same vector as getLowerDistribution, since a node's subtree is what lies below its
        // branch.
        return getNodeState(nodeId);
    }

    /**
     * @return the likelihood vector of the subtree below the branch of the node
     */
    public NodeState getLowerDistribution(int nodeId)
    {
        // The subtree below a node's branch is the node's own subtree, so this returns the same
        // state as getNodeDistribution.
        return getNodeState(nodeId);
    }

    /**
     * @return the likelihood vector of the rest of the tree at the upper end of the branch of the node
     */
    public NodeState getUpperDistribution(int nodeId)
    {
        return getUpState(nodeId);
    }
}
