/*
 * Checks that a Sturges histogram built from a frequency distribution holding no values gives a
 * series of length zero instead of failing.
 */
package com.zalvevio.api.clc.datatypes.graph;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.clc.math.basicstats.FrequencyDistribution;

import org.junit.Test;

public class DataSeriesToolsTest {

    @Test
    public void sturgesHistogramOfNoValuesIsEmpty() {
        DataSeries series = DataSeriesTools.getSturgesHistogramDataSeriesFor(new FrequencyDistribution(), "t", "x", "y");
        assertEquals(0, series.getLength());
    }
}
