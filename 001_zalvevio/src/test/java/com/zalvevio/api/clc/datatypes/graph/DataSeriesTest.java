/*
 * Checks that renaming a series and firing its name change completes without error when no
 * listener has been registered.
 */
package com.zalvevio.api.clc.datatypes.graph;

import org.junit.Test;

public class DataSeriesTest {

    @Test
    public void renamingASeriesWithoutListenersNotifiesNobody() {
        DataSeries series = new DataSeries("a", "x", "y", new double[] { 1, 2 }, new double[] { 3, 4 });
        series.setName("b");
        series.fireNameChanged();
    }
}
