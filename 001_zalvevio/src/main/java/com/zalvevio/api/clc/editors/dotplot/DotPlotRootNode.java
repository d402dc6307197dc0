/*
 * Only the MAIN layer is drawn, and only while both scales are positive. The visible window is
 * first clamped to the plot area; the dot plot is then asked for a score grid sized to the device
 * pixels it covers, and each score is mapped to a gradient color. The frame and the position ticks
 * are drawn last, over the image. Labels lie at negative coordinates, so setSize reserves room for
 * them.
 */
package com.zalvevio.api.clc.editors.dotplot;

import com.zalvevio.api.clc.editors.graph.ContinuousAxisLayout;
import com.zalvevio.api.clc.editors.graphics.components.ColorGradientModel;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.dotplot.DotPlot;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Draws a dot plot: the scores of the two sequences against each other as an image colored by
 * the side panel's gradient, in a frame with position ticks along the top and the left. The plot
 * fills (0, 0) to (scaleX, scaleY); the ticks lie outside it.
 */
public class DotPlotRootNode extends RootDrawingNode {

	/**
	 * Room left of and above the plot for tick labels; setSize makes the bounds start at minus
	 * this value.
	 */
	private static final double MARGIN = 40.0;
	private static final double TICK = 4.0;
	/**
	 * Caps each side of the score image so that a deep zoom cannot allocate a huge image.
	 */
	private static final int MAX_IMAGE_SIZE = 2000;

	private final DotPlotSidePanelModel model;
	private final DotPlot dotPlot;
	private final DotPlotEditor editor;
	private Font font = new Font("SansSerif", Font.PLAIN, 10);

	public DotPlotRootNode(DotPlotSidePanelModel model, DotPlot dotPlot, DotPlotEditor editor) {
		this.model = model;
		this.dotPlot = dotPlot;
		this.editor = editor;
	}

	/**
	 * Sets the font of the position labels.
	 */
	public void setFontName(String fontName) {
		font = new Font(fontName, font.getStyle(), font.getSize());
		repaint();
	}

	@Override
	protected void setSize() {
		setSize(-MARGIN, scaleX, -MARGIN, scaleY);
	}

	@Override
	protected DrawingResult internalDraw(Graphics2D g, boolean highQuality, DrawingLayer layer, double minX, double maxX,
			double minY, double maxY) {
		// A zero scale would divide by zero when drawScores maps drawing units to sequence
		// positions.
		if (layer != DrawingLayer.MAIN || scaleX <= 0.0 || scaleY <= 0.0) {
			return DrawingResult.NORMAL;
		}
		drawScores(g, Math.max(0.0, minX), Math.min(scaleX, maxX), Math.max(0.0, minY), Math.min(scaleY, maxY));
		g.setColor(Color.BLACK);
		g.draw(new Rectangle2D.Double(0.0, 0.0, scaleX, scaleY));
		drawTicks(g, true);
		drawTicks(g, false);
		return DrawingResult.NORMAL;
	}

	/**
	 * Draws the visible part of the plot as an image with about one pixel per drawing unit.
	 */
	private void drawScores(Graphics2D g, double x0, double x1, double y0, double y1) {
		if (x1 <= x0 || y1 <= y0) {
			return;
		}
		double deviceScale = Math.max(Math.abs(g.getTransform().getScaleX()), Math.abs(g.getTransform().getScaleY()));
		// Example: 300 visible units at device scale 2 give w = 600; at scale 10 they would give
		// 3000, capped to 2000.
		int w = (int) Math.max(1, Math.min(MAX_IMAGE_SIZE, Math.ceil((x1 - x0) * Math.max(1.0, deviceScale))));
		int h = (int) Math.max(1, Math.min(MAX_IMAGE_SIZE, Math.ceil((y1 - y0) * Math.max(1.0, deviceScale))));
		// The fraction of the plot width, times the sequence length, gives the sequence position;
		// for example, x0 = 50 with scaleX = 200 and width 1000 gives 250.
		double seqX0 = x0 / scaleX * dotPlot.getWidth();
		double seqX1 = x1 / scaleX * dotPlot.getWidth();
		double seqY0 = y0 / scaleY * dotPlot.getHeight();
		double seqY1 = y1 / scaleY * dotPlot.getHeight();
		byte[][] scores = dotPlot.getScores(w, h, seqX0, seqX1, seqY0, seqY1);
		ColorGradientModel gradient = model.getColorGradientModel();
		float low = dotPlot.getMinimumLimit();
		// The range is at least 1 so that equal limits do not divide by zero. For example, limits
		// 10 and 30 with a score of 20 give gradient fraction 0.5.
		float range = Math.max(1, dotPlot.getMaximumLimit() - dotPlot.getMinimumLimit());
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < scores.length && i < w; i++) {
			for (int j = 0; j < scores[i].length && j < h; j++) {
				image.setRGB(i, j, gradient.getColor((scores[i][j] - low) / range).getRGB());
			}
		}
		Object interpolation = g.getRenderingHint(RenderingHints.KEY_INTERPOLATION);
		// Nearest neighbour keeps each score cell sharp when the image is stretched. The previous
		// hint is restored afterwards only if it was set.
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		// The destination starts at the floored corner and reaches x1 and y1, so no gap is left at
		// the edges.
		g.drawImage(image, (int) Math.floor(x0), (int) Math.floor(y0), (int) Math.ceil(x1 - Math.floor(x0)),
				(int) Math.ceil(y1 - Math.floor(y0)), null);
		if (interpolation != null) {
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, interpolation);
		}
	}

	/**
	 * Draws the sequence positions at round steps along the top (horizontal) or the left edge.
	 */
	private void drawTicks(Graphics2D g, boolean horizontal) {
		int length = horizontal ? dotPlot.getWidth() : dotPlot.getHeight();
		double size = horizontal ? scaleX : scaleY;
		if (length <= 0 || size <= 0.0) {
			return;
		}
		// Aims for one label about every 60 drawing units. For example, length 1000 over size 600
		// gives 100, which niceStep keeps as 100.
		double step = ContinuousAxisLayout.niceStep(Math.max(1.0, length * 60.0 / size));
		g.setFont(font);
		FontMetrics metrics = g.getFontMetrics();
		// The loop starts at step, so position 0 gets no tick.
		for (double p = step; p <= length; p += step) {
			double d = p / length * size;
			String label = String.valueOf((long) p);
			if (horizontal) {
				g.draw(new Line2D.Double(d, 0.0, d, -TICK));
				g.drawString(label, (float) (d - metrics.stringWidth(label) / 2.0), (float) (-TICK - 2));
			} else {
				g.draw(new Line2D.Double(0.0, d, -TICK, d));
				// The label is right-aligned left of the tick and centred on it by half the font
				// ascent.
				g.drawString(label, (float) (-TICK - 2 - metrics.stringWidth(label)), (float) (d + metrics.getAscent() / 2.0));
			}
		}
	}
}
