package com.zalvevio.data.bioinformatics.graph;

import com.zalvevio.api.clc.datatypes.graph.DataSeries;

import java.io.Serializable;
import java.util.List;

/**
 * The older persisted form of a line graph or function plot: its title, data series and drawing flags.
 */
public class GraphDataValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;
    /**
     * Named data here but dataSeries in AbstractPlotValue; this is a separate class and its fields
     * do not map onto that one.
     */
    public List<DataSeries> data;
    public boolean isHistogram;
    public boolean drawDiscrete;
}
