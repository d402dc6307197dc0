/*
 * Transforms a node state, either returning the result or writing it into a target.
 */
package com.zalvevio.base.algo.alignment;

public interface NodeStateTransform {
    NodeState transform(NodeState state);

    void apply(NodeState source, NodeState target);
}
