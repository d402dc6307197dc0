/*
 * Lays out a categorical horizontal axis for a box plot, with one tick per data series, labelled
 * by that series' name. The range runs from 0.5 to seriesCount + 0.5, so series i sits in a unit
 * slot centred on i + 1. calc must run before any position or step query, because it sets
 * tickCount and the margin minDataDistance that every formula uses. Positions are fractions of the
 * axis length.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.Plot;

public class BoxPlotHorizontalAxisLayout extends AxisLayout {
   private Plot plot;
   private double interval;
   private double minDataDistance;

   public BoxPlotHorizontalAxisLayout(Plot plot) {
      this.plot = plot;
      this.title = this.plot.getSeries(0).getXTitle();
      this.min = 0.5;
      // For 3 series this gives min 0.5, max 3.5 and interval 3; the interval is fixed at
      // construction and not updated if the series count changes.
      this.max = this.plot.getSeriesCount() + 0.5;
      this.interval = this.max - this.min;
   }

   @Override
   public boolean supportSubRanges() {
      return false;
   }

   protected void calc() {
      tickCount = plot.getSeriesCount();
      if (tickCount == 1) {
         // A lone series gets a narrower total margin of 0.75 instead of 1.
         minDataDistance = (.5 + .5) * .75;
         return;
      }
      minDataDistance = .5 + .5;
   }

   public double getMaximumPosition() {
      return getPosition(tickCount - 1);
   }

   public double getMinimumPosition() {
      return getPosition(0);
   }

   @Override
   public String getString(int tickIdx) {
      return plot.getSeries(tickIdx).getName();
   }

   /**
    * For 3 series: (1 - 1/3) / 3 ≈ 0.222, the gap between neighbouring positions. One series is
    * treated as two over a doubled interval: (1 - 1/2) / 2 = 0.25.
    */
   @Override
   public double getUnitStepSize() {
      double interval = this.interval;
      int tickCount = this.tickCount;
      if (tickCount == 1) {
         interval *= 2;
         tickCount = 2;
      }
      return (1 - 1 / (double) tickCount) / interval;
   }

   public double getZeroTickPosition() {
      return (-min / interval * (interval - minDataDistance) + minDataDistance / 2) / interval;
   }

   @Override
   public boolean isMajor(int tickIdx) {
      return false;
   }

   public boolean isZero(int tickIdx) {
      return false;
   }

   /**
    * Worked for 3 series (margin 1, interval 3): tick 0 gives 0.167 + 0.111 ≈ 0.278, tick 1 gives
    * 0.5, and tick 2 ≈ 0.722, so ticks sit symmetrically inside half-margins at both ends.
    */
   public double getPosition(int tickIdx) {
      return ((minDataDistance / 2) / interval) +
            ((tickIdx - min + 1) / interval * (interval - minDataDistance) / interval);
   }

   public double getZeroOffsetPosition(int tickIdx) {
      // Divides the X of point tickIdx in the first series, not of series tickIdx.
      return plot.getSeries(0).getX(tickIdx) / interval;
   }
}
