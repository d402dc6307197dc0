/*
 * No-op transform: transform returns its argument itself, and apply copies source into target.
 */
package com.zalvevio.base.algo.alignment;

public class IdentityNodeStateTransform implements NodeStateTransform {
    @Override
    public NodeState transform(NodeState state) {
        return state;
    }

    @Override
    public void apply(NodeState source, NodeState target) {
        target.assign(source);
    }
}
