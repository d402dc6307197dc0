package com.zalvevio.data.bioinformatics.graph;

import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.data.framework.CLCObjectImplValue;

import java.util.List;

/**
 * The fields that the persisted forms of the subclasses of AbstractPlot share.
 */
public abstract class AbstractPlotValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    /**
     * These fields are part of every plot subclass's stream; renaming one breaks reading all of
     * them at once.
     */
    public String title;
    public List<DataSeries> dataSeries;
}
