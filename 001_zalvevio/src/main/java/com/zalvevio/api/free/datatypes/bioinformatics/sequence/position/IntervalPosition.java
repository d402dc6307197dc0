package com.zalvevio.api.free.datatypes.bioinformatics.sequence.position;

/**
 * Abstract class for Positions that span an interval from min to max.
  */
public abstract class IntervalPosition extends Position {

    static final long serialVersionUID = 3559794888304659219l;

    protected IntervalPosition(int min, int max) {
        this.min = min;
        this.max = max;

    }

    @Override
    public final int getMax() {
        return max;

    }

    @Override
    public final int getMin() {
        return min;

    }

    @Deprecated
    public IntervalPosition() {
        super();

    }

    protected int min;

    protected int max;

}
