/*
 * Treats every state as scoring zero and returns null for per-site and edge scores, so callers of
 * those two get no arrays.
 */
package com.zalvevio.base.algo.alignment;

public class ZeroTreeScoreCalculator implements TreeScoreCalculator {


    @Override
    public double score(NodeState state) {
        return 0;
    }

    @Override
    public double[] siteScores(NodeState state) {
        return null;
    }

    @Override
    public double[][] edgeScores(NodeState down, NodeState up, NodeStateTransform transform, StateCombiner combiner) {
        return null;
    }

}
