package com.zalvevio.data.bioinformatics.graph;

/**
 * The persisted form of a XYScatterPlotImpl.
 */
public class XYScatterPlotValue extends AbstractPlotValue {

    private static final long serialVersionUID = 1L;

    /**
     * Same field as MAScatterPlotValue, but the class name differs, so the two streams are not
     * interchangeable.
     */
    public String[] dataPointNames;
}
