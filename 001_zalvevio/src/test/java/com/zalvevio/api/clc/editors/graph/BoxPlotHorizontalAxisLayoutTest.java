/*
 * Lays out the horizontal axis of a box plot for a plot with one series. It checks that a second
 * layout keeps the same step size, that there is one tick and that the tick is labelled with the
 * series name.
 */
package com.zalvevio.api.clc.editors.graph;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.datatypes.graph.XYScatterPlotImpl;

import org.junit.Test;

public class BoxPlotHorizontalAxisLayoutTest {

	@Test
	public void aSingleSeriesKeepsOneTickAndItsStepOverLayouts() {
		XYScatterPlotImpl plot = new XYScatterPlotImpl("plot");
		plot.addData(new DataSeries("a", "x", "y", new double[] { 1, 2 }, new double[] { 3, 4 }));
		BoxPlotHorizontalAxisLayout layout = new BoxPlotHorizontalAxisLayout(plot);
		layout.calc();
		double step = layout.getUnitStepSize();
		// A repeated calc must give the same step, so no state may drift between layouts.
		layout.calc();
		assertEquals(step, layout.getUnitStepSize(), 1e-12);
		assertEquals(1, layout.getTickCount());
		assertEquals("a", layout.getString(layout.getTickCount() - 1));
	}
}
