/*
 * Builds a scree plot axis over the range 0 to 2 for a three-point plot shown in the scatter plot
 * editor, redraws it, and checks every tick label it creates. Each label must be turned exactly 45
 * degrees, the angle the axis reserves height for, and there must be exactly three labels.
 */
package com.zalvevio.api.clc.editors.graph;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.datatypes.graph.XYScatterPlotImpl;
import com.zalvevio.api.clc.graphics.components.StringNode;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.WorkbenchFixture;

import java.util.concurrent.Callable;

import org.junit.Test;

public class ScreePlotAxisNodeTest {

	@Test
	public void tickLabelsAreTurnedAsTheReservedHeightAssumes() throws Exception {
		WorkbenchFixture.start();
		final XYScatterPlotImpl plot = new XYScatterPlotImpl("plot");
		plot.addData(new DataSeries("a", "x", "y", new double[] { 1, 2, 3 }, new double[] { 3, 2, 1 }));
		WorkbenchFixture.onEventThread(new Callable<Void>() {
			public Void call() {
				XYScatterPlotEditor editor = (XYScatterPlotEditor) WorkbenchManager.getSharedInstance().getWorkspaceManager()
						.getCurrentWorkspace().edit(new ClcObject[] { plot }, new XYScatterPlotEditor());
				ScreePlotAxisNode axis = new ScreePlotAxisNode(plot, editor.getSidePanelModels().plotSidePanelModel, true, editor,
						AxisRange.createRange(0, 2));
				// Redrawing fills the volatile children container with the label nodes that are
				// inspected below.
				axis.redraw(0.0);
				int labels = 0;
				for (ChildDrawingNode child : axis.volatileChildrenContainer.getChildren()) {
					if (child instanceof StringNode) {
						// A zero tolerance is used because the angle is set directly and not
						// computed.
						assertEquals(45.0, ((StringNode) child).getRotationAngle(), 0.0);
						labels++;
					}
				}
				// The count catches both missing and duplicated labels.
				assertEquals(3, labels);
				return null;
			}
		});
	}
}
