/*
 * Adds per-sample summary statistics, percentile arrays, sample names and an optional grouping to
 * the title and series fields of AbstractPlotValue.
 */
package com.zalvevio.data.bioinformatics.graph;

import java.util.List;

/**
 * The persisted form of a BoxPlot.
 */
public class BoxPlotValue extends AbstractPlotValue {

    private static final long serialVersionUID = 1L;

    public List<Double> means;
    public List<Double> medians;
    public List<Double> minimums;
    public List<Double> maximums;
    /**
     * Each element is its own double array, and this class fixes no length for it.
     */
    public List<double[]> listOfPercentiles;
    public String[] longSampleNames;
    public boolean hasGrouping;
    public Object grouping;
}
