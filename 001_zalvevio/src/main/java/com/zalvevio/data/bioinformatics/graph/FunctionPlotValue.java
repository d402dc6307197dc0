package com.zalvevio.data.bioinformatics.graph;

/**
 * The persisted form of a FunctionPlotImpl.
 */
public class FunctionPlotValue extends AbstractPlotValue {

    private static final long serialVersionUID = 1L;

    /**
     * Booleans missing from a stream read as false.
     */
    public boolean isHistogram;
    public boolean drawDiscrete;
}
