package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.Plot;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The ticks of an axis over a continuous range: major ticks at round values (1, 2 or 5 times a
 * power of ten) with a minor tick between each two, spaced so that major ticks are at least
 * MIN_MAJOR_DISTANCE pixels apart.
 */
public class ContinuousAxisLayout extends AxisLayout {

    private static final double MIN_MAJOR_DISTANCE = 50.0;

    private final AxisRange range;
    private double firstTick;
    private double minorStep;

    public ContinuousAxisLayout(Plot plot, boolean isHorizontal, AxisRange range) {
        this.range = range;
        if (plot != null && plot.getSeriesCount() > 0) {
            this.title = isHorizontal ? plot.getSeries(0).getXTitle() : plot.getSeries(0).getYTitle();
        }
        this.min = range.getMin();
        this.max = range.getMax();
        // Ticks are placed for a 500-pixel axis until calc is called with the real length.
        calc(500.0);
    }

    /**
     * Places the ticks for an axis of the given length in pixels.
     */
    public void calc(double length) {
        // Read again so that a changed range takes effect.
        min = range.getMin();
        max = range.getMax();
        double interval = max - min;
        // A zero, negative or infinite interval gets a single tick at min; the negated test also
        // catches NaN.
        if (!(interval > 0.0) || Double.isInfinite(interval)) {
            tickCount = 1;
            firstTick = min;
            minorStep = 1.0;
            return;
        }
        // At least one major step, even on an axis shorter than MIN_MAJOR_DISTANCE; 500 pixels
        // allow 10 major steps.
        double maxMajorTicks = Math.max(1.0, Math.floor(Math.abs(length) / MIN_MAJOR_DISTANCE));
        double majorStep = niceStep(interval / maxMajorTicks);
        minorStep = majorStep / 2.0;
        // The first multiple of minorStep at or above min; the 1e-9 keeps a min that is a multiple
        // up to rounding error. Example: min 0.3 with minorStep 0.25 gives 0.5.
        firstTick = Math.ceil(min / minorStep - 1e-9) * minorStep;
        // Example: from firstTick 0.5 to max 2.0 with step 0.25 gives 7 ticks.
        tickCount = Math.max(0, (int) Math.floor((max - firstTick) / minorStep + 1e-9) + 1);
    }

    /**
     * @return the least of 1, 2 and 5 times a power of ten that is at least the raw step.
     */
    public static double niceStep(double raw) {
        // Expects a positive raw value. Example: raw 30 gives magnitude 10 and fraction 3, so 50.
        double magnitude = Math.pow(10.0, Math.floor(Math.log10(raw)));
        double fraction = raw / magnitude;
        if (fraction <= 1.0) {
            return magnitude;
        }
        if (fraction <= 2.0) {
            return 2.0 * magnitude;
        }
        if (fraction <= 5.0) {
            return 5.0 * magnitude;
        }
        return 10.0 * magnitude;
    }

    private double getValue(int tickIdx) {
        return firstTick + tickIdx * minorStep;
    }

    @Override
    public double getPosition(int tickIdx) {
        return (getValue(tickIdx) - min) / (max - min);
    }

    @Override
    public String getString(int tickIdx) {
        double value = getValue(tickIdx);
        double majorStep = 2.0 * minorStep;
        // The decimals follow the major step: 0.05 needs 2, and steps of 1 or more need none.
        int decimals = Math.max(0, -(int) Math.floor(Math.log10(majorStep) + 1e-9));
        // Values within a millionth of a step of zero are shown as exactly zero.
        if (Math.abs(value) < minorStep * 1e-6) {
            value = 0.0;
        }
        // new BigDecimal(double) keeps the exact binary value; the scale rounds it to the step's
        // precision.
        return new BigDecimal(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    @Override
    public boolean isMajor(int tickIdx) {
        // Major ticks are the even multiples of minorStep, that is, the multiples of the major
        // step.
        long k = Math.round(getValue(tickIdx) / minorStep);
        return k % 2 == 0;
    }

    @Override
    public double getUnitStepSize() {
        return 1.0 / (max - min);
    }

    @Override
    public double getZeroTickPosition() {
        return -min / (max - min);
    }
}
