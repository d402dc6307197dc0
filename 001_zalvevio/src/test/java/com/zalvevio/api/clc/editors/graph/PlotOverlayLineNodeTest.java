/*
 * Opens a plot whose points run from 0 to 10 and draws its overlay line. The test checks that the
 * diagonal starts at the point where both axes have passed their first tick, compared in drawing
 * coordinates.
 */
package com.zalvevio.api.clc.editors.graph;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.datatypes.graph.XYScatterPlotImpl;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.WorkbenchFixture;

import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;

import org.junit.Test;

public class PlotOverlayLineNodeTest {

	@Test
	public void theDiagonalStartsAtTheFirstTickOfTheAxes() throws Exception {
		WorkbenchFixture.start();
		final XYScatterPlotImpl plot = new XYScatterPlotImpl("plot");
		plot.addData(new DataSeries("a", "x", "y", new double[] { 0, 10 }, new double[] { 0, 10 }));
		WorkbenchFixture.onEventThread(new Callable<Void>() {
			public Void call() {
				XYScatterPlotEditor editor = (XYScatterPlotEditor) WorkbenchManager.getSharedInstance().getWorkspaceManager()
						.getCurrentWorkspace().edit(new ClcObject[] { plot }, new XYScatterPlotEditor());
				for (RootDrawingNode node : editor.getCanvas().getChildren()) {
					if (node instanceof DefaultPlotOverlayNode) {
						DefaultPlotOverlayNode overlay = (DefaultPlotOverlayNode) node;
						PlotOverlayLineNode line = (PlotOverlayLineNode) overlay.getChildren().get(0);
						// Drawing is what computes the diagonal; a small image only serves as the
						// drawing target, because only the line's coordinates are checked.
						line.internalDraw(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics(), false,
								DrawingLayer.MAIN, 0, line.scaleX, 0, line.scaleY);
						AxisNode[] axes = line.frameNode.getAxes();
						// Each axis' first tick is mapped back to data units and the larger of the
						// two is taken, since the diagonal can start only where both axes have
						// begun.
						double first = Math.max(overlay.reverseDataSeriesXForDrawX(axes[0].getPosition(0)),
								overlay.reverseDataSeriesYForDrawY(axes[1].getPosition(0)));
						// That data value, mapped back to a drawing x, must equal the start x of
						// the line within 1e-9.
						assertEquals(overlay.getDrawXForDataSeriesX(first), overlay.xyLine.getX1(), 1e-9);
					}
				}
				return null;
			}
		});
	}
}
