/*
 * Groups several graph content nodes into one. Each node is added as a drawing child at
 * construction, and redraw, setAxes and setOrigin are passed on to the elements in list order.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;

import java.util.Iterator;
import java.util.List;

/**
 * Groups several graph content objects in one object.
 */
public class CompoundGraphContentNode
                        extends ChildDrawingNode
                        implements GraphContentInterface
{
    /**
     * Each element must be both a ChildDrawingNode and a GraphContentInterface, otherwise the
     * casts below throw ClassCastException.
     */
    protected List listOfNodes;

    public CompoundGraphContentNode(List aListOfGraphContent)
    {
        super();

        // The passed list itself is kept, so elements added to it later receive the forwarded
        // calls but are never added as children.
        listOfNodes = aListOfGraphContent;
        Iterator i = listOfNodes.iterator();
        while (i.hasNext())
        {
            ChildDrawingNode dn = (ChildDrawingNode)i.next();
            addChild(dn);
            if (DefaultPlotSidePanelModel.skip) break;
        }
    }

    public void redraw()
    {
        Iterator i = listOfNodes.iterator();
        while (i.hasNext())
        {
            GraphContentInterface gci = (GraphContentInterface)i.next();
            gci.redraw();
            if (DefaultPlotSidePanelModel.skip) break;
        }
    }

    public void setAxes(AxisNode horAxis, AxisNode verAxis)
    {
        Iterator i = listOfNodes.iterator();
        while (i.hasNext())
        {
            GraphContentInterface gci = (GraphContentInterface)i.next();
            gci.setAxes(horAxis, verAxis);
            if (DefaultPlotSidePanelModel.skip) break;
        }
    }

    public void setOrigin(double x, double y)
    {
        Iterator i = listOfNodes.iterator();
        while (i.hasNext())
        {
            GraphContentInterface gci = (GraphContentInterface)i.next();
            gci.setOrigin(x, y);
            if (DefaultPlotSidePanelModel.skip) break;
        }
    }

}
