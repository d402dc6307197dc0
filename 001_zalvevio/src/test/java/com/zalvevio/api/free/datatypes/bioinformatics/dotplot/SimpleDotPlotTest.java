/*
 * Checks that a dot plot restored from a newly constructed stored value still takes a new title
 * and returns it from getTitle.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.dotplot;

import static org.junit.Assert.assertEquals;

import com.zalvevio.data.bioinformatics.dotplot.SimpleDotPlotValue;

import org.junit.Test;

public class SimpleDotPlotTest {

    @Test
    public void restoredPlotCanBeRenamed() throws Exception {
        SimpleDotPlot plot = new SimpleDotPlot();
        plot.restoreState(new SimpleDotPlotValue());
        plot.setTitle("renamed");
        assertEquals("renamed", plot.getTitle());
    }
}
