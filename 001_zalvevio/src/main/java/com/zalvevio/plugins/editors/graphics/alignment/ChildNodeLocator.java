/*
 * Binary searches over child drawing nodes sorted by full Y offset, finding either the node
 * holding a coordinate or the one nearest to it.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;

import java.util.Arrays;

public class ChildNodeLocator
{

    /**
     * Returns the last node whose offset is at or below startY + sizeY. A coordinate before the
     * first node gives 0, and one past the last node gives the final index.
     */
    public static int findNodeIndexRange(ChildDrawingNode nodes[], double startY, double sizeY)
    {
        int i = Arrays.binarySearch(nodes, new Double(startY + sizeY), new NodeOffsetComparator());
        if(i == -1)
            return 0;
        if(i == -(nodes.length + 1))
            return -1 + nodes.length;
        if(i >= 0)
            return i;
        int result = -(i + 2);
        double d = startY - nodes[-(i + 2)].getFullOffsetY();
        return result;
    }

    public static int findNearestNodeIndex(ChildDrawingNode nodes[], double pos)
    {
        int i = Arrays.binarySearch(nodes, new Double(pos), new NodeOffsetSearchComparator());
        if(i == -1)
            return 0;
        if(i == -(nodes.length + 1))
            return -1 + nodes.length;
        if(i >= 0)
            return i;
        // Pick whichever neighbouring node lies closer to pos
        int result = -(i + 2);
        double d = pos - nodes[-(i + 2)].getFullOffsetY();
        if(-(i + 1) < nodes.length)
        {
            double d1 = nodes[-(i + 1)].getFullOffsetY() - pos;
            if(d1 < d)
                result = -(i + 1);
        }
        return result;
    }
}
