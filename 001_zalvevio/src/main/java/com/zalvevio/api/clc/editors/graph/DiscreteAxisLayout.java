package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.datatypes.graph.Plot;

import java.text.NumberFormat;

/**
 * The ticks of an axis over the indices of the data points (as for columns of a histogram): one
 * slot per index from the range's minimum to its maximum, each tick in the middle of its slot
 * and labelled with the x value of the first series there.
 */
public class DiscreteAxisLayout extends AxisLayout {

    private final Plot plot;
    private final AxisRange range;
    private int first;

    public DiscreteAxisLayout(Plot plot, AxisRange range) {
        this.plot = plot;
        this.range = range;
        if (plot != null && plot.getSeriesCount() > 0) {
            this.title = plot.getSeries(0).getXTitle();
        }
        calc();
    }

    /**
     * Places one tick per index in the range.
     */
    public void calc() {
        // Only whole indices inside the range get a slot: a range of 0.3 to 4.7 gives indices 1 to
        // 4.
        first = (int) Math.ceil(range.getMin());
        int last = (int) Math.floor(range.getMax());
        // min and max lie half a slot outside, so each tick sits in the middle of its slot.
        min = first - 0.5;
        max = last + 0.5;
        // Zero when the range holds no whole index.
        tickCount = Math.max(0, last - first + 1);
    }

    @Override
    public double getPosition(int tickIdx) {
        // The max(1) keeps an empty axis from dividing by zero. Example: with 4 ticks, tick 0 sits
        // at 0.125.
        return (tickIdx + 0.5) / Math.max(1, tickCount);
    }

    @Override
    public String getString(int tickIdx) {
        int index = first + tickIdx;
        if (plot != null && plot.getSeriesCount() > 0) {
            DataSeries series = plot.getSeries(0);
            // Indices outside the first series are labelled with the index itself.
            if (0 <= index && index < series.getLength()) {
                // Formatted for the default locale.
                return NumberFormat.getInstance().format(series.getX(index));
            }
        }
        return String.valueOf(index);
    }

    @Override
    public boolean isMajor(int tickIdx) {
        return true;
    }

    @Override
    public double getUnitStepSize() {
        return 1.0 / Math.max(1, tickCount);
    }

    @Override
    public double getZeroTickPosition() {
        return (0.0 - min) / (max - min);
    }
}
