/*
 * Holds a single index in the protected position field, which subclasses set and read; getMin and
 * getMax both return it, so Position's equals and hashCode always see min equal to max.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.position;

/**
 * Abstract class for simple Positions that span exactly one position
  */
public abstract class PointPosition extends Position {

    static final long serialVersionUID = -7428581679450267351l;

    protected PointPosition(int position) {
        this.position = position;

    }

    @Override
    public final int getMax() {
        return position;

    }

    @Override
    public final int getMin() {
        return position;

    }

    @Deprecated
    public PointPosition() {
        super();

    }

    protected int position;

}
