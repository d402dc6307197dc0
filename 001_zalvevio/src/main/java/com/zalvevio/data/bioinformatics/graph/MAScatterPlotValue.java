package com.zalvevio.data.bioinformatics.graph;

/**
 * The persisted form of a MAScatterPlot.
 */
public class MAScatterPlotValue extends AbstractPlotValue {

    private static final long serialVersionUID = 1L;

    /**
     * The array length is not tied to the data series by the type; any length is written as is.
     */
    public String[] dataPointNames;
}
