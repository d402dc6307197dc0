/*
 * Carries a dot plot's persisted state as public fields: the two compared objects, the title and
 * axis names, the byte score limits and a byte score grid.
 */
package com.zalvevio.data.bioinformatics.dotplot;

import com.zalvevio.data.framework.CLCObjectImplValue;

/**
 * The persisted form of a SimpleDotPlot.
 */
public class SimpleDotPlotValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    public Object horizontalObject;
    public Object verticalObject;
    public String title;
    public String horizontalName;
    public String verticalName;
    public byte minimumLimit;
    public byte maximumLimit;
    /**
     * Any shape is accepted here, including rows of unequal length.
     */
    public byte[][] scores;
    public Object subDotPlot;
}
