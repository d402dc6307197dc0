/*
 * Orders drawing nodes and Double keys by Y offset, so Arrays.binarySearch can compare a bare
 * coordinate against the node array; any other argument type fails the Double cast.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;

import java.util.Comparator;

final class NodeOffsetComparator implements Comparator {
    NodeOffsetComparator() {
    }

    @Override
    public int compare(Object n1, Object n2) {
        return Double.compare(offsetOf(n1), offsetOf(n2));
    }

    private double offsetOf(Object n) {
        if(n instanceof ChildDrawingNode)
            return ((ChildDrawingNode)n).getFullOffsetY();
        return ((Double)n).doubleValue();
    }
}
