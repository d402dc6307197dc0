/*
 * A copyable node state that can overwrite itself from another.
 */
package com.zalvevio.base.algo.alignment;

public interface NodeState extends Cloneable {
    NodeState copy();

    void assign(NodeState state);
}
