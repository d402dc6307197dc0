package com.zalvevio.api.clc.graphics.components;

import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A path of straight lines. A point added while the node can scale is in scalable units and is
 * multiplied by the scale; a point added after setCanScale(false) is taken as it is. The stroke
 * keeps its width whatever the scale.
 */
public class PathNode extends ChildDrawingNode {

	/**
	 * A point as it was given, with the scale mode that was in force when it was added.
	 */
	private static final class Point {
		final double x;
		final double y;
		final boolean lineTo;
		final boolean scalable;

		Point(double x, double y, boolean lineTo, boolean scalable) {
			this.x = x;
			this.y = y;
			this.lineTo = lineTo;
			this.scalable = scalable;
		}
	}

	private final List<Point> points = new ArrayList<Point>();
	private boolean canScale = true;
	private Color color = Color.BLACK;
	private Stroke stroke = new BasicStroke(1.0f);
	private GeneralPath path = new GeneralPath();

	public PathNode() {
	}

	public void moveTo(double x, double y) {
		points.add(new Point(x, y, false, canScale));
		invalidateShapes(true, true);
	}

	public void lineTo(double x, double y) {
		// A lineTo on an empty path is stored as a moveTo, because GeneralPath throws on a lineTo
		// with no starting point.
		points.add(new Point(x, y, !points.isEmpty(), canScale));
		invalidateShapes(true, true);
	}

	/**
	 * Sets whether the points added from now on are multiplied by the scale.
	 */
	public void setCanScale(boolean canScale) {
		// Points already added keep their own mode.
		this.canScale = canScale;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public void setStroke(Stroke stroke) {
		this.stroke = stroke;
	}

	@Override
	protected void setSize() {
		GeneralPath p = new GeneralPath();
		for (Point point : points) {
			// The scale is applied here at layout time, so a rescale only needs setSize to run
			// again. A scalable point (2, 3) at scale 10 lands at (20, 30).
			float x = (float) (point.scalable ? point.x * scaleX : point.x);
			float y = (float) (point.scalable ? point.y * scaleY : point.y);
			if (point.lineTo) {
				p.lineTo(x, y);
			} else {
				p.moveTo(x, y);
			}
		}
		path = p;
		// An empty path has no bounds, so the node gets a zero-size box at its origin.
		if (points.isEmpty()) {
			setSize(0, 0, 0, 0);
			return;
		}
		Rectangle2D r = p.getBounds2D();
		setSize(r.getMinX(), r.getMaxX(), r.getMinY(), r.getMaxY());
	}

	@Override
	protected DrawingResult internalDraw(Graphics2D g, boolean highQuality, DrawingLayer layer, double minX, double maxX,
			double minY, double maxY) {
		if (points.isEmpty()) {
			return DrawingResult.NORMAL;
		}
		Color oldColor = g.getColor();
		Stroke oldStroke = g.getStroke();
		g.setColor(color);
		g.setStroke(stroke);
		g.draw(path);
		g.setColor(oldColor);
		g.setStroke(oldStroke);
		return DrawingResult.NORMAL;
	}
}
