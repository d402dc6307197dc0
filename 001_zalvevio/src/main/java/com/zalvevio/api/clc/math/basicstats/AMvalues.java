package com.zalvevio.api.clc.math.basicstats;

/**
 * The values of an MA plot, sorted by A: A is the mean of two measurements, M their difference,
 * names (may be null) the names of the measured items in the same order.
 */
public final class AMvalues {

    /**
     * The three arrays run in the same order, sorted by A; names may be null.
     */
    public final double[] A;
    public final double[] M;
    public final String[] names;

    public AMvalues(double[] A, double[] M, String[] names) {
        this.A = A;
        this.M = M;
        this.names = names;
    }
}
