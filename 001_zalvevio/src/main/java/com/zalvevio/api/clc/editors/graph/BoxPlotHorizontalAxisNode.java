/*
 * Draws the box-plot horizontal axis as a child of the plot's drawing tree, using
 * BoxPlotHorizontalAxisLayout for tick count, positions and step size. doLayout must run before
 * redraw so the layout's tick data is current. Each redraw clears the volatile children and
 * rebuilds them. It creates the axis line, rotated series-name labels, optional dashed grid lines
 * and the title offset. It also sets this node's height from the widest label.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.graphics.components.PathNode;
import com.zalvevio.api.clc.graphics.components.StringNode;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;

import java.awt.Color;
import java.awt.Stroke;
import java.util.LinkedList;

public class BoxPlotHorizontalAxisNode extends AxisNode {
   private BoxPlotHorizontalAxisLayout axisLayout;

   public BoxPlotHorizontalAxisNode(Plot plot,
                                    DefaultPlotSidePanelModel model,
                                    boolean autoUpdate,
                                    AbstractPlotEditor editor) {
      super(plot, model, autoUpdate, editor);
      axisLayout = new BoxPlotHorizontalAxisLayout(plot);
   }

   @Override
   public void doLayout() {
      // Recomputes tick count and margins; every getter below and drawAxis read those values, so
      // call this first.
      axisLayout.calc();
   }

   @Override
   public int getTickCount() {
      return axisLayout.getTickCount();
   }

   @Override
   public double getPosition(int tickIdx) {
      return axisLayout.getPosition(tickIdx);
   }

   @Override
   public double getUnitStepSize() {
      return axisLayout.getUnitStepSize();
   }

   @Override
   public double getZeroTickPosition() {
      return axisLayout.getZeroTickPosition();
   }

   @Override
   public void redraw(double axisZeroPos) {
      this.axisZeroPos = axisZeroPos;
      drawAxis();
   }

   private void drawAxis() {
      // Clears the previous redraw's nodes so repeated redraws do not stack duplicate labels and
      // lines.
      volatileChildrenContainer.removeAllChildren();

      LinkedList<StringNode> textLabelNodes = new LinkedList<StringNode>();
      ChildDrawingNode tickLabelsNode = new ChildDrawingNode();
      PathNode axis = new PathNode();

      double tickSize = 10.0;
      // Tick type 1 makes tickSize negative, and the Math.max(tickSize, 0) calls below then
      // reserve no space for ticks.
      if (model.getTickType() == 1) {
         tickSize *= -1;
      }
      double axisPos = 1.0;
      // Axis coordinates are fractions with 1.0 at the bottom; when the axis sits at zero, it
      // moves up by the zero position passed to redraw.
      if (model.isHorAxisAtZero()) {
         axisPos -= axisZeroPos;
      }

      titleNode.setScalableOffset(0.5, axisPos);


      axis.moveTo(0.0, axisPos);
      axis.lineTo(1.0, axisPos);

      axis.setCanScale(false);


      double totalHeight = 0;
      for (int tickIdx = 0; tickIdx < axisLayout.getTickCount(); tickIdx++) {
         final double pos = axisLayout.getPosition(tickIdx);
         StringNode textNode = new StringNode(axisLayout.getString(tickIdx), 0, 0,
                                              getEditor().getTextLayoutModel(), getEditor());
         textNode.setScalableOffset(pos, axisPos);
         // Shifting by half the text height centres the 90-degree-rotated label on its tick. The y
         // offset clears a positive tick by half its size plus 2.
         double xTextOffset = textNode.getHeight() / 2;
         double yTextOffset = 0.5 * Math.max(tickSize, 0) + 2;
         textNode.setOffset(xTextOffset, yTextOffset);
         final double rotAngle = 90.0;
         textNode.setRotationAngle(rotAngle);
         // height taken up by the rotated label
         double rotRads = 2 * Math.PI * rotAngle / 360;
         totalHeight = Math.max(totalHeight,
                                textNode.getHeight() * Math.cos(rotRads) + textNode.getWidth() * Math.sin(rotRads));

         textLabelNodes.add(textNode);

         // Tick-line mode 1 draws a full-height grid line from the bottom (1) to the top (0) at
         // each tick position.
         if (model.getTickLines() == 1) {
            PathNode tickLine = addTickLine(tickLabelsNode);
            tickLine.moveTo(pos, 1);
            tickLine.lineTo(pos, 0);
         }
      }

      // For example, a widest label of 40 with tickSize 10 gives 10 + 40 + 10 = 60; with tick type
      // 1 it would be 50.
      height = 10 + totalHeight + Math.max(tickSize, .0);
      titleNode.setOffset(0, height);
      volatileChildrenContainer.addChild(tickLabelsNode);
      volatileChildrenContainer.addChild(axis);

      // Labels are added after the grid lines and axis line.
      for (StringNode textLabelNode : textLabelNodes) {
         volatileChildrenContainer.addChild(textLabelNode);
      }
   }

   private PathNode addTickLine(ChildDrawingNode tickLabelsNode) {
      // A new short-dash stroke is created for every tick line.
      Stroke tickStroke = LineType.SHORT_DASH.createStroke(LineWidth.MEDIUM);
      PathNode tickLine = new PathNode();
      tickLine.setColor(java.awt.Color.LIGHT_GRAY);
      tickLine.setStroke(tickStroke);
      tickLabelsNode.addChild(tickLine);
      return tickLine;
   }
}
