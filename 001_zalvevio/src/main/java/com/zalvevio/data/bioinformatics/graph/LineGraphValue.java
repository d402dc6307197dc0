package com.zalvevio.data.bioinformatics.graph;

/**
 * The persisted form of a LineGraph.
 */
public class LineGraphValue extends FunctionPlotValue {

    /**
     * Adds no fields; its own id still has to stay 1L for stored line graphs to read.
     */
    private static final long serialVersionUID = 1L;
}
