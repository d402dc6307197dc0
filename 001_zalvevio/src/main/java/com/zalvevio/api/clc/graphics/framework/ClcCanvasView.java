/*
 * Paints one cell of the pane's grid: it clears its area, then has the canvas draw the region that
 * starts at its column and row band positions. The ViewBounds objects are shared with the pane, so
 * scrolling one band moves every view in that column or row.
 */
package com.zalvevio.api.clc.graphics.framework;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * One view of a ClcScrollPane: it shows the part of the canvas where its column and row bands
 * are scrolled to.
 */
public class ClcCanvasView extends JComponent {

	private static final long serialVersionUID = 1L;

	private final ClcCanvas canvas;
	private final ViewBounds horizontalBounds;
	private final ViewBounds verticalBounds;

	public ClcCanvasView(ClcCanvas canvas, ViewBounds horizontalBounds, ViewBounds verticalBounds) {
		this.canvas = canvas;
		this.horizontalBounds = horizontalBounds;
		this.verticalBounds = verticalBounds;
		setOpaque(true);
	}

	public ViewBounds getHorizontalBounds() {
		return horizontalBounds;
	}

	public ViewBounds getVerticalBounds() {
		return verticalBounds;
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		// The copy keeps colour changes off the caller's Graphics and is disposed in the finally
		// block.
		Graphics2D g = (Graphics2D) graphics.create();
		try {
			// Falls back to white because an opaque component must fill every pixel.
			g.setColor(getBackground() == null ? java.awt.Color.WHITE : getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
			canvas.paintRegion(g, horizontalBounds.getPosition(), verticalBounds.getPosition(), getWidth(), getHeight(),
					DrawingLayer.MAIN);
		} finally {
			g.dispose();
		}
	}
}
