/*
 * Draws a discrete axis of a plot. On each redraw it recomputes tick positions and labels through
 * a DiscreteAxisLayout. It then rebuilds the axis line, tick marks, optional dashed grid lines and
 * label nodes from scratch in the volatile children container. The vertical branch places
 * right-aligned labels left of the axis and stores the space they take as a negative width. The
 * horizontal branch rotates labels by 45 degrees, thins them when ticks crowd, and stores the
 * space below as height; both then shift the title node by that extent.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.graphics.components.PathNode;
import com.zalvevio.api.clc.graphics.components.StringNode;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;

import java.awt.Color;
import java.awt.Stroke;
import java.util.Iterator;
import java.util.LinkedList;

public class DiscreteAxisNode extends AxisNode
{
    /**
     * Holds the tick count, positions and label strings; it is built once from the plot and range
     * and recomputed by doLayout before every draw.
     */
    protected DiscreteAxisLayout axisLayout;

    public DiscreteAxisNode(Plot plot,
                            DefaultPlotSidePanelModel model,
                            boolean horizontalOrientation,
                            AbstractPlotEditor editor, AxisRange axisRange)
    {
        super(plot,model,horizontalOrientation,editor);
        axisLayout=new DiscreteAxisLayout(plot,axisRange);
    }

    public void doLayout() {
        axisLayout.calc();
    }

    /**
     * Layout runs before drawAxis because the tick count, positions and strings read there come
     * from the last calc, and axisZeroPos must be stored before drawAxis reads it.
     */
    public void redraw(double axisZeroPos) {
        doLayout();
        this.axisZeroPos=axisZeroPos;
        drawAxis();
    }


    protected void drawAxis() {
        // Everything from the previous draw is dropped, so repeated redraws do not stack old ticks
        // and labels on top of new ones.
        volatileChildrenContainer.removeAllChildren();
        LinkedList stringNodes=new LinkedList();

        // draw axis
        ChildDrawingNode tickLines=new ChildDrawingNode();
        PathNode axisNode=new PathNode();
        // Tick length in pixels: it is added to coordinates already multiplied by scaleX or
        // scaleY, so it does not grow with the plot size.
        double tickSize=10.0;

        // tick type 1 draws the ticks on the other side of the axis
        if (model.getTickType()==1) {
            tickSize=-tickSize;
        }
        int orient=isHorizontal ? 1 : 0;
        if (orient==0) {
            double off=0.0;
            // With the zero option the vertical axis moves right by axisZeroPos, a fraction of the
            // plot width; otherwise it sits at the left edge.
            if (model.isVerAxisAtZero()) {
                off+=axisZeroPos;
            }
            titleNode.setScalableOffset(off,0.5);
            axisNode.moveTo(off,0.0);
            axisNode.lineTo(off,1.0);
            double maxWidth=0.0;
            axisNode.setCanScale(false);
            for (int i=0;i<axisLayout.getTickCount();i++) {
                // Positions are flipped so that position 0 lands at the bottom: a position of 0.25
                // gives y 0.75.
                double xPos=1.0-axisLayout.getPosition(i);
                axisNode.moveTo(off*scaleX,xPos*scaleY);
                axisNode.lineTo(off*scaleX-tickSize,xPos*scaleY);
                StringNode stringNode=new StringNode(axisLayout.getString(i),1.0,0.5,getEditor().getTextLayoutModel(),getEditor());
                maxWidth=Math.max(maxWidth,stringNode.getWidth());
                stringNode.setScalableOffset(off,xPos);
                // Labels are right-aligned and kept 5 pixels clear of the tick: with tickSize 10
                // they end 15 pixels left of the axis, and with tick type 1 only 5.
                stringNode.setOffset(-Math.max(tickSize,0.0)-5.0,0);
                stringNodes.add(stringNode);
                if (model.getTickLines()==1) {
                    PathNode tickLine=addTickLine(tickLines);
                    tickLine.moveTo(0.0,xPos);
                    tickLine.lineTo(1.0,xPos);
                }
            }
            axisNode.setCanScale(true);
            // Negative because the labels lie left of the axis: labels up to 40 pixels wide with
            // tickSize 10 give -10-40-10 = -60, and the title is pushed clear of them by that
            // amount.
            width=-10-maxWidth-Math.max(tickSize,0.0);
            titleNode.setOffset(width,0.0);
        }
        else {
            // The horizontal axis sits at the bottom edge (y 1), or moves up by axisZeroPos when
            // it is placed at zero.
            double off=1.0;
            if (model.isHorAxisAtZero()) {
                off-=axisZeroPos;
            }
            titleNode.setScalableOffset(0.5,off);
            axisNode.moveTo(0.0,off);
            axisNode.lineTo(1.0,off);
            axisNode.setCanScale(false);
            double maxHeight=0.0;

            // label only every 5th or 10th tick when neighbouring ticks are closer than 15 pixels
            int tickStep=1;
            // Only the gap between ticks 0 and 1 is measured. Example: 30 ticks 0.01 apart on a
            // 400 pixel axis are 4 pixels apart, so every 5th tick is used; five ticks then span
            // 20 pixels, which is not under 15, so the step stays 5.
            if (10<axisLayout.getTickCount()
                && (axisLayout.getPosition(1)-axisLayout.getPosition(0))*scaleX<15.0) {
                tickStep=5;
                if (20<axisLayout.getTickCount()
                    && (axisLayout.getPosition(5)-axisLayout.getPosition(0))*scaleX<15.0) {
                    tickStep=10;
                }
            }

            // Skipped ticks get no tick mark, no label and no grid line.
            for (int i=0;i<axisLayout.getTickCount();i+=tickStep) {
                double xPos=axisLayout.getPosition(i);
                axisNode.moveTo(xPos*scaleX,off*scaleY);
                axisNode.lineTo(xPos*scaleX,off*scaleY+tickSize);
                StringNode stringNode=new StringNode(axisLayout.getString(i),0.0,0.0,getEditor().getTextLayoutModel(),getEditor());
                stringNode.setScalableOffset(xPos,off);
                stringNode.setOffset(0.0,Math.max(tickSize,0.0)+2);
                stringNode.setRotationAngle(45.0);
                // Vertical extent of a box turned 45 degrees: a 40 by 10 label needs about
                // 0.707*(40+10) = 35.4 pixels.
                maxHeight=Math.max(maxHeight,
                                   Math.sin(Math.PI/4.0)*stringNode.getWidth()+Math.cos(Math.PI/4.0)*stringNode.getHeight());
                stringNodes.add(stringNode);
                if (model.getTickLines()==1) {
                    PathNode tickLine=addTickLine(tickLines);
                    tickLine.moveTo(xPos,1.0);
                    tickLine.lineTo(xPos,0.0);
                }
            }
            // Space below the axis taken by ticks and labels, used to place the title beneath
            // them.
            height=5.0+maxHeight+Math.max(tickSize,0.0);
            titleNode.setOffset(0.0,height);
        }
        volatileChildrenContainer.addChild(tickLines);
        volatileChildrenContainer.addChild(axisNode);
        for (Iterator iter=stringNodes.iterator();iter.hasNext();) {
            volatileChildrenContainer.addChild((ChildDrawingNode)iter.next());
        }
    }

    /**
     * Returns an empty light grey short-dash path already attached to parent; callers then add the
     * line in unit coordinates of the plot area.
     */
    protected PathNode addTickLine(ChildDrawingNode parent) {
        Stroke stroke=LineType.SHORT_DASH.createStroke(LineWidth.MEDIUM);
        PathNode pathNode=new PathNode();
        pathNode.setColor(Color.LIGHT_GRAY);
        pathNode.setStroke(stroke);
        parent.addChild(pathNode);
        return pathNode;
    }

    /**
     * These getters delegate to the layout and reflect the last doLayout call.
     */
    public double getZeroTickPosition() {
        return axisLayout.getZeroTickPosition();
    }

    public double getUnitStepSize() {
        return axisLayout.getUnitStepSize();
    }

    public double getPosition(int i) {
        return axisLayout.getPosition(i);
    }

    public int getTickCount() {
        return axisLayout.getTickCount();
    }



}
