/*
 * Opens a scatter plot with one series in the editor, hides the legend, then renames the series.
 * The test passes if the rename completes without an exception while the legend is hidden.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.datatypes.graph.XYScatterPlotImpl;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.WorkbenchFixture;

import java.util.concurrent.Callable;

import org.junit.Test;

public class AbstractPlotContentNodeTest {

	@Test
	public void renamingASeriesAfterTheLegendIsHiddenWorks() throws Exception {
		WorkbenchFixture.start();
		final XYScatterPlotImpl plot = new XYScatterPlotImpl("plot");
		plot.addData(new DataSeries("a", "x", "y", new double[] { 1, 2 }, new double[] { 3, 4 }));
		WorkbenchFixture.onEventThread(new Callable<Void>() {
			public Void call() {
				XYScatterPlotEditor editor = (XYScatterPlotEditor) WorkbenchManager.getSharedInstance().getWorkspaceManager()
						.getCurrentWorkspace().edit(new ClcObject[] { plot }, new XYScatterPlotEditor());
				// The legend is hidden before the rename, so the rename's change is handled while
				// no legend is shown.
				editor.getSidePanelModels().plotSidePanelModel.setShowLegend(false);
				// Index 0 is the only series added above.
				plot.setDataSeriesName(0, "b");
				return null;
			}
		});
	}
}
