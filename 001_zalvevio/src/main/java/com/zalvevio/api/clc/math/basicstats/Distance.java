package com.zalvevio.api.clc.math.basicstats;

/**
 * Measures of how alike two series of values are.
 */
public final class Distance {

    private Distance() {
    }

    /**
     * The Pearson correlation coefficient of x and y; NaN when a series has no spread or they have fewer than two values.
     */
    public static double getPearsonCorrelation(double[] x, double[] y) {
        // Unequal lengths throw even for empty or one-value input, because this check comes before
        // the length check.
        if (x.length != y.length) {
            throw new IllegalArgumentException("" + x.length + "" + y.length);
        }
        int n = x.length;
        if (n < 2) {
            return Double.NaN;
        }
        double meanX = 0;
        double meanY = 0;
        for (int i = 0; i < n; i++) {
            meanX += x[i];
            meanY += y[i];
        }
        meanX /= n;
        meanY /= n;
        double sxy = 0;
        double sxx = 0;
        double syy = 0;
        for (int i = 0; i < n; i++) {
            double dx = x[i] - meanX;
            double dy = y[i] - meanY;
            sxy += dx * dy;
            sxx += dx * dx;
            syy += dy * dy;
        }
        // A constant series has a zero sum of squares, which would make the ratio 0/0 or infinite,
        // so NaN is returned instead.
        if (sxx == 0 || syy == 0) {
            return Double.NaN;
        }
        return sxy / Math.sqrt(sxx * syy);
    }
}
