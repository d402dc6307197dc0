/*
 * Draws a data series as a connected polyline on top of whatever the PointNode base draws. redraw
 * copies the line color, width and type from the side-panel model into fields, then delegates to
 * the base redraw. draw turns those fields into a Stroke and joins every step-th point from
 * startIdx to endIdx, reusing a single Line2D. When a vertical range is set, drawing is clipped to
 * the axis-range rectangle and segments lying wholly outside it vertically are skipped. With no
 * vertical range, every segment is drawn unclipped.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.graphics.DrawingContext;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * The color field stays null until redraw reads it from the model, while the width and type start
 * as MEDIUM and LINE.
 */
public class CurveNode extends PointNode implements GraphContentInterface {
   private Color curveColor;
   private LineWidth curveWidth;
   private LineType curveType;

   public CurveNode(DataSeries dataSeries, FunctionSingleSeriesSidePanelModel model) {
      super(dataSeries, null, null, model);
      this.curveWidth = LineWidth.MEDIUM;
      this.curveType = LineType.LINE;
   }

   public CurveNode(DataSeries dataSeries, AxisRange horRange, AxisRange verRange, FunctionSingleSeriesSidePanelModel model) {
      super(dataSeries, horRange, verRange, model);
      this.curveWidth = LineWidth.MEDIUM;
      this.curveType = LineType.LINE;
   }

   public CurveNode(DataSeries dataSeries, AxisRange horRange, AxisRange verRange, FunctionSingleSeriesSidePanelModel model, DrawingContext drawingContext) {
      super(dataSeries, horRange, verRange, model, drawingContext);
      this.curveWidth = LineWidth.MEDIUM;
      this.curveType = LineType.LINE;
   }

   @Override
   public void redraw() {
      // The cast relies on model being a FunctionSingleSeriesSidePanelModel. All three fields are
      // refreshed before super.redraw runs, so draw uses the model's current settings.
      this.curveColor = ((FunctionSingleSeriesSidePanelModel)this.model).getLineColor();
      this.curveWidth = ((FunctionSingleSeriesSidePanelModel)this.model).getLineWidth();
      this.curveType = ((FunctionSingleSeriesSidePanelModel)this.model).getLineType();
      super.redraw();
   }

   @Override
   protected void draw(Graphics2D g2, int step, int startIdx, int endIdx) {
      boolean constantValueTrackSession = DefaultPlotSidePanelModel.ConstantValueTrackSession;
      super.draw(g2, step, startIdx, endIdx);
      // A null stroke from the line type ends draw right after the base class has drawn, so no
      // curve appears.
      Stroke stroke = this.curveType.createStroke(this.curveWidth);
      if (!constantValueTrackSession) {
         if (stroke == null) {
            return;
         }

         g2.setColor(this.curveColor);
         g2.setStroke(stroke);
      }

      double x;
      double y;
      double fx;
      double fy;
      Line2D line;
      boolean first;
      if (!constantValueTrackSession) {
         // With a vertical range, the clipped branch runs and returns; without one, control falls
         // through to the unclipped loop below. The clip rectangle also reads horRange, so
         // horRange must be set whenever verRange is.
         if (this.verRange != null) {
            // Restrict drawing to the visible axis ranges.
            g2.clip(new Rectangle2D.Double(this.getDrawXForDataSeriesX(this.horRange.getMin()),
                  this.getDrawYForDataSeriesY(this.verRange.getMax()),
                  this.getDrawXForDataSeriesX(this.horRange.getMax()) - this.getDrawXForDataSeriesX(this.horRange.getMin()),
                  this.getDrawYForDataSeriesY(this.verRange.getMin()) - this.getDrawYForDataSeriesY(this.verRange.getMax())));
            x = this.dataSeries.getX(startIdx);
            y = this.dataSeries.getY(startIdx);
            fx = this.getDrawXForDataSeriesX(x);
            fy = this.getDrawYForDataSeriesY(y);
            // Only the first end is placed here and the loop fills the other, so a range holding a
            // single point (startIdx + step > endIdx) draws no segment.
            line = new Line2D.Double(fx, fy, 0.0D, 0.0D);
            first = true;

            for(int index = startIdx + step; index <= endIdx; index += step) {
               x = this.dataSeries.getX(index);
               y = this.dataSeries.getY(index);
               if (constantValueTrackSession) {
                  return;
               }

               if (!constantValueTrackSession) {
                  // Ends alternate so that each segment reuses the previous point: with points A,
                  // B, C, D, the first pass sets A→B, the second overwrites the first end to give
                  // C→B, and the third overwrites the second end to give C→D.
                  if (first) {
                     line.setLine(line.getX1(), line.getY1(), this.getDrawXForDataSeriesX(x), this.getDrawYForDataSeriesY(y));
                  } else {
                     line.setLine(this.getDrawXForDataSeriesX(x), this.getDrawYForDataSeriesY(y), line.getX2(), line.getY2());
                  }
               }

               if (constantValueTrackSession) {
                  line.setLine(this.getDrawXForDataSeriesX(x), this.getDrawYForDataSeriesY(y), line.getX2(), line.getY2());
               }

               // out1 tests both ends against the draw y of the range max, which is the top edge
               // of the clip rectangle, and out2 tests them against that of the min, the bottom
               // edge. A segment that crosses the range is still drawn and trimmed by the clip.
               double max = this.verRange.getMax();
               double min = this.verRange.getMin();
               // A segment lying completely above or below the vertical range is skipped.
               boolean out1 = line.getY1() < this.getDrawYForDataSeriesY(max) && line.getY2() < this.getDrawYForDataSeriesY(max);
               boolean out2 = line.getY1() > this.getDrawYForDataSeriesY(min) && line.getY2() > this.getDrawYForDataSeriesY(min);
               if (!out1 && !out2) {
                  g2.draw(line);
               }

               if (!constantValueTrackSession) {
                  first = !first;
               }
            }

            if (!constantValueTrackSession) {
               return;
            }
         }
      }

      // This unclipped path is used when verRange is null: it follows the same alternating-end
      // scheme and draws every segment.
      x = this.dataSeries.getX(startIdx);
      y = this.dataSeries.getY(startIdx);
      fx = this.getDrawXForDataSeriesX(x);
      fy = this.getDrawYForDataSeriesY(y);
      line = new Line2D.Double(fx, fy, 0.0D, 0.0D);
      first = true;

      for(int index = startIdx + step; index <= endIdx; index += step) {
         x = this.dataSeries.getX(index);
         y = this.dataSeries.getY(index);
         if (!constantValueTrackSession) {
            if (first) {
               line.setLine(line.getX1(), line.getY1(), this.getDrawXForDataSeriesX(x), this.getDrawYForDataSeriesY(y));
            } else {
               line.setLine(this.getDrawXForDataSeriesX(x), this.getDrawYForDataSeriesY(y), line.getX2(), line.getY2());
            }
         }

         if (constantValueTrackSession) {
            line.setLine(this.getDrawXForDataSeriesX(x), this.getDrawYForDataSeriesY(y), line.getX2(), line.getY2());
         }

         g2.draw(line);
         if (!constantValueTrackSession) {
            first = !first;
         }

         if (constantValueTrackSession) {
            break;
         }
      }
   }
}
