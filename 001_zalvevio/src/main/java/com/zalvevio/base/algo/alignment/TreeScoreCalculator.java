/*
 * Scores node states as one total, per-site values, or an edge table built from down and up
 * states.
 */
package com.zalvevio.base.algo.alignment;

import com.zalvevio.api.base.persistence.PersistenceException;

public interface TreeScoreCalculator {
    double score(NodeState state);

    double[] siteScores(NodeState state);

    double[][] edgeScores(NodeState down, NodeState up, NodeStateTransform transform, StateCombiner combiner) throws PersistenceException;
}
