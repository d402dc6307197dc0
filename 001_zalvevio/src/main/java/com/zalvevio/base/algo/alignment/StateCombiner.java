/*
 * Merges two node states, returning a result from combine, while combineInto returns nothing.
 */
package com.zalvevio.base.algo.alignment;

public interface StateCombiner {

    NodeState combine(NodeState state1, NodeState state);

    void combineInto(NodeState state1, NodeState state);
}
