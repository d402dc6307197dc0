/*
 * Paints a node holding a single point twice into a fresh transparent image and checks that the
 * second paint still leaves a mark.
 */
package com.zalvevio.api.clc.editors.graph;

import static org.junit.Assert.assertTrue;

import com.zalvevio.api.clc.datatypes.graph.DataSeries;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class VerticalPointNodeTest {

	@Test
	public void aSinglePointIsDrawnOnEveryPaint() {
		DataSeries ds = new DataSeries("a", "x", "y", new double[] { 1 }, new double[] { 1 });
		VerticalPointNode node = new VerticalPointNode(ds, null, null, new DefaultSingleSeriesSidePanelModel(0));
		node.setOrigin(10, 10);
		// The result of the first paint is ignored, so a node that draws only on its first paint
		// fails the assertion.
		paint(node);
		assertTrue(paint(node));
	}

	private static boolean paint(VerticalPointNode node) {
		BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		node.draw(g, 1, 0, 0);
		g.dispose();
		for (int x = 0; x < 20; x++) {
			for (int y = 0; y < 20; y++) {
				// An ARGB image starts with every pixel at 0, fully transparent, so any nonzero
				// pixel means something was drawn.
				if (image.getRGB(x, y) != 0) {
					return true;
				}
			}
		}
		return false;
	}
}
