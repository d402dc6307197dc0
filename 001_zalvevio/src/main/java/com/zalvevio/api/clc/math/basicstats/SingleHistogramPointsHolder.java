package com.zalvevio.api.clc.math.basicstats;

import java.util.Arrays;

/**
 * The bar counts of one data set over given break points: bar i counts the values in [breaks[i], breaks[i+1]),
 * the last bar also takes values equal to the last break. Values outside the breaks are counted apart.
 */
public final class SingleHistogramPointsHolder {

    private final double[] breakPoints;
    private final int[] barCounts;
    private int numberDataPointsBelowFirstBreakPoint;
    private int numberDataPointsAboveLastBreakPoint;

    public SingleHistogramPointsHolder(double[] data, double[] breakPoints) {
        // At least two breaks are needed for one bar. The binary search below needs the breaks
        // sorted in ascending order.
        if (breakPoints.length < 2) {
            throw new IllegalArgumentException("");
        }
        this.breakPoints = breakPoints;
        this.barCounts = new int[breakPoints.length - 1];
        double first = breakPoints[0];
        double last = breakPoints[breakPoints.length - 1];
        for (double d : data) {
            // NaN values are skipped and counted nowhere.
            if (Double.isNaN(d)) {
                continue;
            }
            if (d < first) {
                numberDataPointsBelowFirstBreakPoint++;
            } else if (d > last) {
                numberDataPointsAboveLastBreakPoint++;
            } else if (d == last) {
                barCounts[barCounts.length - 1]++;
            } else {
                int index = Arrays.binarySearch(breakPoints, d);
                // A value on a break opens that break's bar; otherwise the bar is the insertion
                // point minus one. Example: breaks {0, 1, 2} and d = 1.5 give index -3, so bar 1.
                int bar = index >= 0 ? index : -index - 2;
                barCounts[bar]++;
            }
        }
    }

    public int[] getBarCounts() {
        return barCounts;
    }

    public double[] getBreakPoints() {
        return breakPoints;
    }

    public int getNumberDataPointsBelowFirstBreakPoint() {
        return numberDataPointsBelowFirstBreakPoint;
    }

    public int getNumberDataPointsAboveLastBreakPoint() {
        return numberDataPointsAboveLastBreakPoint;
    }
}
