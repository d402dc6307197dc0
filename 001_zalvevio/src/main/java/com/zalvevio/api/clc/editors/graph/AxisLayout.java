package com.zalvevio.api.clc.editors.graph;

/**
 * The ticks of a plot axis between min and max. Positions are fractions of the axis length, from
 * 0 at min to 1 at max.
 */
public abstract class AxisLayout {

    /**
     * Set by subclasses when they place their ticks.
     */
    protected String title;
    /**
     * The data values at positions 0 and 1.
     */
    protected double min;
    protected double max;
    protected int tickCount;

    public String getTitle() {
        return title;
    }

    public int getTickCount() {
        return tickCount;
    }

    /** @return the position of the tick, as a fraction of the axis length. */
    public abstract double getPosition(int tickIdx);

    /** @return the label of the tick. */
    public abstract String getString(int tickIdx);

    /** @return the fraction of the axis length that one data unit takes. */
    public abstract double getUnitStepSize();

    /** @return the position of the data value 0, as a fraction of the axis length. */
    public abstract double getZeroTickPosition();

    /** @return whether the tick is a major (labelled) one. */
    public abstract boolean isMajor(int tickIdx);

    /** @return whether the axis can show a part of the data range. */
    public boolean supportSubRanges() {
        // Subclasses may override this to return false.
        return true;
    }
}
