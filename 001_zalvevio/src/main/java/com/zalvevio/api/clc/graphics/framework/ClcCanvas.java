package com.zalvevio.api.clc.graphics.framework;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;

/**
 * The surface that holds the root nodes of a drawing. Coordinates on the canvas are in drawing
 * units; the zoom factor gives the pixels per unit. The fields minX, maxX, minY and maxY hold the
 * extent of all roots. The canvas is shown through the views of a ClcScrollPane, which pass it
 * the mouse events in canvas coordinates.
 */
public class ClcCanvas extends JComponent {

	private static final long serialVersionUID = 1L;

	/** The zoom stretches both axes. */
	public static final int STRETCH_XY = 0;
	/** The zoom only stretches the x axis. */
	public static final int STRETCH_X = 1;
	/** The zoom only stretches the y axis. */
	public static final int STRETCH_Y = 2;

	/** Roots are drawn at their own offsets. */
	public static final int DISTANCE_NONE = 0;
	/** Roots are placed one after the other from left to right. */
	public static final int DISTANCE_HORIZONTAL = 1;
	/** Roots are placed one after the other from top to bottom. */
	public static final int DISTANCE_VERTICAL = 2;

	/**
	 * Gap, in canvas units, between roots that are placed one after another.
	 */
	private static final double ROOT_DISTANCE = 10.0;

	/** The extent of the drawing in canvas units. */
	public double minX = 0.0;
	public double maxX = 0.0;
	public double minY = 0.0;
	public double maxY = 0.0;

	/**
	 * The mouse listener holds this list itself, so a root added here gets mouse events at once.
	 */
	private final List<RootDrawingNode> roots = new ArrayList<RootDrawingNode>();
	private final List<MouseListener> canvasMouseListeners = new ArrayList<MouseListener>();
	private final List<MouseInputListener> canvasMouseInputListeners = new ArrayList<MouseInputListener>();
	private final List<MouseWheelListener> canvasMouseWheelListeners = new ArrayList<MouseWheelListener>();
	private final CanvasMouseListener mouseListener = new CanvasMouseListener();

	private double zoomFactor = 1.0;
	private int stretchMode = STRETCH_XY;
	private int distanceMode = DISTANCE_NONE;
	/**
	 * A count, not a flag: each simpleDrawStart needs its own simpleDrawEnd, and low quality lasts
	 * until the last one.
	 */
	private int simpleDrawCount = 0;

	public ClcCanvas() {
	}

	// ---------------------------------------------------------------- roots

	public void addChild(RootDrawingNode root) {
		roots.add(root);
		root.setCanvas(this);
		updateBounds();
		revalidate();
		repaint();
	}


	public void removeAllChildren() {
		for (RootDrawingNode root : roots) {
			root.setCanvas(null);
		}
		roots.clear();
		updateBounds();
		repaint();
	}

	public List<RootDrawingNode> getChildren() {
		return Collections.unmodifiableList(roots);
	}

	/**
	 * Places the roots as the distance mode says and computes the extent of the drawing.
	 */
	public void updateBounds() {
		// Only the offset along the placing axis changes. Example, horizontal: a root spanning
		// 0..50 gets offset 0, next = 60; a root spanning -5..20 gets offset 65, so its left edge
		// is at 60; next = 95.
		if (distanceMode != DISTANCE_NONE) {
			double next = 0.0;
			for (RootDrawingNode root : roots) {
				if (distanceMode == DISTANCE_HORIZONTAL) {
					root.setOffset(next - root.getMinX(), root.getOffsetY());
					next += root.getMaxX() - root.getMinX() + ROOT_DISTANCE;
				} else {
					root.setOffset(root.getOffsetX(), next - root.getMinY());
					next += root.getMaxY() - root.getMinY() + ROOT_DISTANCE;
				}
			}
		}
		// No roots gives an extent of 0 on every side rather than infinities.
		if (roots.isEmpty()) {
			minX = maxX = minY = maxY = 0.0;
			return;
		}
		// Starting from the infinities lets the first root set all four values.
		minX = Double.POSITIVE_INFINITY;
		minY = Double.POSITIVE_INFINITY;
		maxX = Double.NEGATIVE_INFINITY;
		maxY = Double.NEGATIVE_INFINITY;
		for (RootDrawingNode root : roots) {
			double ox = root.getFullOffsetX();
			double oy = root.getFullOffsetY();
			minX = Math.min(minX, ox + root.getMinX());
			maxX = Math.max(maxX, ox + root.getMaxX());
			minY = Math.min(minY, oy + root.getMinY());
			maxY = Math.max(maxY, oy + root.getMaxY());
		}
	}

	// ---------------------------------------------------------------- zoom and modes

	/**
	 * @return the pixels per canvas unit.
	 */
	public double getZoomFactor() {
		return zoomFactor;
	}

	public void setZoomFactor(double zoomFactor) {
		// Zero, negative, infinite and NaN factors are ignored (NaN > 0 is false), so
		// getStepAmount and the coordinate maths never divide by zero.
		if (zoomFactor > 0.0 && !Double.isInfinite(zoomFactor)) {
			this.zoomFactor = zoomFactor;
			repaint();
		}
	}

	public void setStretchMode(int stretchMode) {
		this.stretchMode = stretchMode;
	}

	public int getStretchMode() {
		return stretchMode;
	}

	public void setDistanceMode(int distanceMode) {
		this.distanceMode = distanceMode;
		updateBounds();
	}


	/**
	 * Starts a period (such as panning) in which the drawing is done in low quality, to be fast.
	 */
	public void simpleDrawStart() {
		simpleDrawCount++;
	}

	/**
	 * Ends a period started by simpleDrawStart.
	 */
	public void simpleDrawEnd() {
		// Extra ends never drive the count below zero. The repaint redraws in high quality once
		// the period is over.
		if (simpleDrawCount > 0) {
			simpleDrawCount--;
		}
		repaint();
	}

	public boolean isSimpleDraw() {
		return simpleDrawCount > 0;
	}

	// ---------------------------------------------------------------- drawing

	/**
	 * Draws the region of the canvas that starts at (x, y), in canvas units, on the graphics at
	 * the present zoom; the graphics' origin is the region's top left corner.
	 */
	public void paintRegion(Graphics2D g, double x, double y, double width, double height, DrawingLayer layer) {
		// The roots are placed again on every paint, so offsets follow size changes without a
		// separate call.
		updateBounds();
		if (!isSimpleDraw()) {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		}
		// Scale first, so the translate is in canvas units and canvas point (x, y) lands on the
		// graphics' origin.
		g.scale(zoomFactor, zoomFactor);
		g.translate(-x, -y);
		// Pixel sizes turn into canvas units: 400 px wide at zoom 2 covers 200 units.
		drawRoots(g, !isSimpleDraw(), layer, x, x + width / zoomFactor, y, y + height / zoomFactor);
	}

	void drawRoots(Graphics2D g, boolean highQuality, DrawingLayer layer, double minX, double maxX, double minY, double maxY) {
		// A root that answers REVALIDATED changed its layout. Drawing starts again from the first
		// root after updateBounds, at most three times. The copy lets draw change the roots.
		for (int attempt = 0; attempt < 3; attempt++) {
			boolean revalidated = false;
			for (RootDrawingNode root : new ArrayList<RootDrawingNode>(roots)) {
				if (root.draw(g, highQuality, layer, minX, maxX, minY, maxY) == DrawingResult.REVALIDATED) {
					revalidated = true;
					break;
				}
			}
			if (!revalidated) {
				return;
			}
			updateBounds();
		}
	}

	/**
	 * Draws the whole canvas at zoom 1, within the clip of the graphics (used for export).
	 */
	@Override
	public void paint(Graphics graphics) {
		Graphics2D g = (Graphics2D) graphics;
		updateBounds();
		Rectangle clip = g.getClipBounds();
		// Without a clip the whole extent is drawn.
		double x0 = clip == null ? minX : clip.getMinX();
		double x1 = clip == null ? maxX : clip.getMaxX();
		double y0 = clip == null ? minY : clip.getMinY();
		double y1 = clip == null ? maxY : clip.getMaxY();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		drawRoots(g, true, DrawingLayer.MAIN, x0, x1, y0, y1);
	}

	// ---------------------------------------------------------------- mouse

	public void addCanvasMouseListener(MouseListener listener) {
		canvasMouseListeners.add(listener);
	}

	public void removeCanvasMouseListener(MouseListener listener) {
		canvasMouseListeners.remove(listener);
	}

	public void addCanvasMouseInputListener(MouseInputListener listener) {
		canvasMouseInputListeners.add(listener);
	}

	public void removeCanvasMouseInputListener(MouseInputListener listener) {
		canvasMouseInputListeners.remove(listener);
	}


	/**
	 * @return the listener that takes events in canvas coordinates and passes them to the roots
	 *         and to the canvas listeners.
	 */
	AbstractGraphicsMouseListener getMouseListener() {
		return mouseListener;
	}

	private class CanvasMouseListener extends AbstractGraphicsMouseListener {

		CanvasMouseListener() {
			// Passes the canvas' live lists, so changes to roots and listeners reach dispatch
			// directly.
			super(roots, canvasMouseListeners, canvasMouseInputListeners, canvasMouseWheelListeners);
		}

		@Override
		protected ClcMouseEvent getNewEvent(MouseEvent mouseEvent) {
			// convert in the base class has already made the event a ClcMouseEvent, so the cast
			// holds. The pane sends positions in canvas coordinates, so they are passed on
			// unchanged.
			return (ClcMouseEvent) mouseEvent;
		}

		@Override
		protected ClcMouseWheelEvent getNewEvent(MouseWheelEvent mouseWheelEvent) {
			return (ClcMouseWheelEvent) mouseWheelEvent;
		}

		@Override
		protected boolean isInside(ClcMouseEvent mouseEvent) {
			// The whole canvas counts as inside, so leaving comes only from mouseExited.
			return true;
		}

		@Override
		protected boolean isInside(ClcMouseWheelEvent mouseWheelEvent) {
			return true;
		}
	}
}
