/*
 * Keeps the x and y arrays of a principal component analysis's scree, projection and correlation
 * plots, plus sample names, a grouping and two permutations, as public fields over the inherited
 * object state.
 */
package com.zalvevio.data.bioinformatics.graph;

import com.zalvevio.data.framework.CLCObjectImplValue;

/**
 * The persisted form of a PrincipalComponent.
 */
public class PrincipalComponentValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    /**
     * Each plot's points are split into a separate x array and a separate y array.
     */
    public double[] screePlotXdata;
    public double[] screePlotYdata;
    public double[] projectionScatterPlotXdata;
    public double[] projectionScatterPlotYdata;
    public double[] correlationScatterPlotXdata;
    public double[] correlationScatterPlotYdata;
    public String[] longSampleNames;
    public Object grouping;
    public Object correlationPlotPermutation;
    public Object projectionPlotPermutation;
}
