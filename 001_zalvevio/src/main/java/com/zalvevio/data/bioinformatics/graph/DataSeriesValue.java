/*
 * Stores one graph series: its name, the axis titles, separate x and y value arrays, and the y
 * minimum and maximum.
 */
package com.zalvevio.data.bioinformatics.graph;

import java.io.Serializable;

/**
 * The persisted form of a DataSeries.
 */
public class DataSeriesValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String xTitle;
    public String yTitle;
    public double[] xData;
    public double[] yData;
    public double minY;
    public double maxY;
}
