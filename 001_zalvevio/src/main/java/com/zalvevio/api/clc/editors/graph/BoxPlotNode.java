/*
 * Draws one box-plot series as connected line segments between consecutive data points, using the
 * series model's dot colour and a chosen line type at medium width. redraw captures the colour
 * before the base class triggers drawing, and draw converts data coordinates to drawing
 * coordinates for each segment.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.DataSeries;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;

public class BoxPlotNode extends PointNode implements GraphContentInterface {
   private Color lineColor;
   private LineWidth lineWidth = LineWidth.MEDIUM;
   private LineType lineType = LineType.LINE;

   public BoxPlotNode(DataSeries dataSeries,
                      AxisRange hAxisRange, AxisRange vAxisRange,
                      DefaultSingleSeriesSidePanelModel dataModel) {
      // Without a line type argument the node draws solid lines.
      super(dataSeries, hAxisRange, vAxisRange, dataModel);
   }

   public BoxPlotNode(DataSeries dataSeries,
                      AxisRange hAxisRange, AxisRange vAxisRange,
                      DefaultSingleSeriesSidePanelModel dataModel,
                      LineType lineType) {
      super(dataSeries, hAxisRange, vAxisRange, dataModel);
      this.lineType = lineType;
   }

   @Override
   public void redraw() {
      // Read here, before super.redraw, so draw uses the colour current at this redraw.
      lineColor = model.getDotColor();
      super.redraw();
   }

   @Override
   protected void draw(Graphics2D graphics, int rectDepth, int start, int stop) {
      int increment = 1;
      Stroke stroke = lineType.createStroke(lineWidth);
      // A line type that yields no stroke makes this node draw nothing.
      if (stroke == null) {
         return;
      }

      graphics.setColor(lineColor);
      graphics.setStroke(stroke);

      double x = dataSeries.getX(start);
      double y = dataSeries.getY(start);
      // Only the first endpoint is meaningful until the loop fills the second.
      Line2D currPoint = new Line2D.Double(getDrawXForDataSeriesX(x), getDrawYForDataSeriesY(y), 0, 0);

      // alternately replace the start and end point so each segment joins the previous one
      boolean isFirstPoint = true;
      // For points p0..p3 the segments are p0–p1, p2–p1 and p2–p3: each new point replaces
      // whichever end is older, so segments chain. If start equals stop, nothing is drawn.
      for (int i = start + increment; i <= stop; i += increment) {
         double currX = dataSeries.getX(i);
         double currY = dataSeries.getY(i);

         if (!isFirstPoint) {
            currPoint.setLine(getDrawXForDataSeriesX(currX), getDrawYForDataSeriesY(currY), currPoint.getX2(),
                  currPoint.getY2());
         } else {
            currPoint.setLine(
               currPoint.getX1(), currPoint.getY1(),
               getDrawXForDataSeriesX(currX), getDrawYForDataSeriesY(currY)
            );
         }

         graphics.draw(currPoint);
         isFirstPoint = !isFirstPoint;
      }
   }
}
