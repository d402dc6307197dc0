/*
 * Builds an x-y scatter plot whose points run from 0 to 100 and opens it in the editor. It then
 * takes one axis from the plot's overlay frame, stretches it to 2000 pixels so that it carries
 * many ticks, and draws it into an image. Each test checks that a pixel just beside the last tick
 * is coloured. Tick positions from getPosition run from 0 to 1 along the axis and are mapped to
 * pixels to find where to look.
 */
package com.zalvevio.api.clc.editors.graph;

import static org.junit.Assert.assertTrue;

import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.datatypes.graph.XYScatterPlotImpl;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.WorkbenchFixture;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;

import org.junit.Test;

public class ContinuousAxisNodeTest {

	/** An axis (0 horizontal, 1 vertical) of a new x-y scatter plot of points from 0 to 100, laid out for the given length. */
	private static ContinuousAxisNode axis(final int index, final double length) throws Exception {
		// Starts the workbench whose shared instance provides the workspace used on the event
		// thread below.
		WorkbenchFixture.start();
		final XYScatterPlotImpl plot = new XYScatterPlotImpl("plot");
		plot.addData(new DataSeries("a", "x", "y", new double[] { 0, 100 }, new double[] { 0, 100 }));
		return WorkbenchFixture.onEventThread(new Callable<ContinuousAxisNode>() {
			public ContinuousAxisNode call() {
				XYScatterPlotEditor editor = (XYScatterPlotEditor) WorkbenchManager.getSharedInstance().getWorkspaceManager()
						.getCurrentWorkspace().edit(new ClcObject[] { plot }, new XYScatterPlotEditor());
				for (RootDrawingNode node : editor.getCanvas().getChildren()) {
					if (node instanceof DefaultPlotOverlayNode) {
						// The overlay's first child is a line node; its frame holds the axes, with
						// index 0 for the horizontal axis.
						ContinuousAxisNode axis = (ContinuousAxisNode) ((PlotOverlayLineNode) node.getChildren().get(0)).frameNode
								.getAxes()[index];
						// Only the length along the axis' own direction is set, and doLayout then
						// places the ticks for that length.
						if (index == 0) {
							axis.scaleX = length;
						} else {
							axis.scaleY = length;
						}
						axis.doLayout();
						return axis;
					}
				}
				// Null is returned when the canvas has no overlay node, which then fails the
				// calling test.
				return null;
			}
		});
	}

	@Test
	public void theTopTickOfAVerticalAxisWithManyTicksIsDrawn() throws Exception {
		final ContinuousAxisNode axis = axis(1, 2000);
		// The count check makes sure the layout really produced many ticks; without it, the
		// drawing check would not test that case.
		assertTrue(axis.getTickCount() > 31);
		BufferedImage image = WorkbenchFixture.onEventThread(new Callable<BufferedImage>() {
			public BufferedImage call() {
				BufferedImage image = new BufferedImage(100, 2100, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = image.createGraphics();
				// The image is 50 pixels larger than the axis on each side, and the translation
				// puts the axis origin at (50, 50), so ticks at both ends fall inside the image.
				g.translate(50, 50);
				axis.internalDraw(g, false, DrawingLayer.MAIN, -50, 50, -50, 2050);
				return image;
			}
		});
		// A vertical axis grows upward, so the top tick at position 1 maps to y = 50 + (1 - 1) *
		// 2000 = 50, and position 0 would map to 2050.
		int y = 50 + (int) Math.round((1 - axis.getPosition(axis.getTickCount() - 1)) * 2000);
		// Column 47 is three pixels left of the axis at x 50; any colour other than black there
		// means the tick was drawn.
		assertTrue((image.getRGB(47, y) & 0xffffff) != 0);
	}

	@Test
	public void theRightTickOfAHorizontalAxisWithManyTicksIsDrawn() throws Exception {
		final ContinuousAxisNode axis = axis(0, 2000);
		assertTrue(axis.getTickCount() > 31);
		BufferedImage image = WorkbenchFixture.onEventThread(new Callable<BufferedImage>() {
			public BufferedImage call() {
				BufferedImage image = new BufferedImage(2100, 100, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = image.createGraphics();
				// The vertical shift of 50 - scaleY moves the horizontal axis, which lies at y =
				// scaleY, to image row 50.
				g.translate(50, 50 - axis.scaleY);
				axis.internalDraw(g, false, DrawingLayer.MAIN, -50, 2050, axis.scaleY - 50, axis.scaleY + 50);
				return image;
			}
		});
		// A horizontal axis grows rightward, so the last tick at position 1 maps to x = 50 + 2000
		// = 2050.
		int x = 50 + (int) Math.round(axis.getPosition(axis.getTickCount() - 1) * 2000);
		// Row 53 is three pixels below the axis row 50, where the tick is looked for.
		assertTrue((image.getRGB(x, 53) & 0xffffff) != 0);
	}
}
