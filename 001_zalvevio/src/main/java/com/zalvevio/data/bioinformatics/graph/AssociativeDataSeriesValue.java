package com.zalvevio.data.bioinformatics.graph;

/**
 * The persisted form of an AssociativeDataSeries.
 */
public class AssociativeDataSeriesValue extends DataSeriesValue {

    private static final long serialVersionUID = 1L;

    /**
     * Nothing ties these arrays' lengths to xData or yData; each is written as it stands.
     */
    public String[] labels;
    public String[] descriptions;
}
