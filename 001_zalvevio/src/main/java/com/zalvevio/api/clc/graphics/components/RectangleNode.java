package com.zalvevio.api.clc.graphics.components;

import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

/**
 * A rectangle between two corners given in scalable units (multiplied by the scale), filled
 * and/or framed. With an xor color it is drawn in xor mode, as a rubber band over the drawing.
 */
public class RectangleNode extends ChildDrawingNode {

	private static final Stroke DEFAULT_STROKE = new BasicStroke(1.0f);

	private double startX;
	private double endX;
	private double startY;
	private double endY;

	private Color fillColor = null;
	private Color frameColor = Color.BLACK;
	private Color xorColor = null;
	private Stroke stroke = DEFAULT_STROKE;

	private final Rectangle2D.Double rectangle = new Rectangle2D.Double();

	public RectangleNode(double startX, double endX, double startY, double endY) {
		this.startX = startX;
		this.endX = endX;
		this.startY = startY;
		this.endY = endY;
		invalidateShapes(true, true);
	}

	public void setStartX(double startX) {
		this.startX = startX;
		invalidateShapes(true, true);
	}

	public void setEndX(double endX) {
		this.endX = endX;
		invalidateShapes(true, true);
	}

	public void setStartY(double startY) {
		this.startY = startY;
		invalidateShapes(true, true);
	}

	public void setEndY(double endY) {
		this.endY = endY;
		invalidateShapes(true, true);
	}

	/** Sets the fill color; null leaves the rectangle unfilled. */
	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
	}

	/** Sets the frame color; null leaves the rectangle unframed. */
	public void setFrameColor(Color frameColor) {
		this.frameColor = frameColor;
	}

	/** Sets the color the frame is xor-ed with; null draws normally. */
	public void setXorColor(Color xorColor) {
		this.xorColor = xorColor;
	}

	public void setStroke(Stroke stroke) {
		this.stroke = stroke;
	}

	@Override
	protected void invalidateShapes(boolean shapes, boolean bounds) {
		super.invalidateShapes(shapes, bounds);
	}

	@Override
	protected void setSize() {
		// Min and max make the order of the corners free. Start 5 and end 2 at scale 3 give x from
		// 6 to 15.
		double x0 = Math.min(startX, endX) * scaleX;
		double x1 = Math.max(startX, endX) * scaleX;
		double y0 = Math.min(startY, endY) * scaleY;
		double y1 = Math.max(startY, endY) * scaleY;
		// The rectangle is kept in drawing units for internalDraw to use.
		rectangle.setRect(x0, y0, x1 - x0, y1 - y0);
		setSize(x0, x1, y0, y1);
	}

	@Override
	protected DrawingResult internalDraw(Graphics2D g, boolean highQuality, DrawingLayer layer, double minX, double maxX,
			double minY, double maxY) {
		// Nothing is drawn when the rectangle lies wholly outside the visible area.
		if (rectangle.getMaxX() < minX || maxX < rectangle.getMinX() || rectangle.getMaxY() < minY || maxY < rectangle.getMinY()) {
			return DrawingResult.NORMAL;
		}
		Color oldColor = g.getColor();
		Stroke oldStroke = g.getStroke();
		if (xorColor != null) {
			// In xor mode, drawing the same frame twice restores the pixels below, so a rubber
			// band is removed by drawing it again. The fill is not drawn in this mode.
			g.setXORMode(xorColor);
			// In xor mode a frame is always drawn, in black when no frame color is set.
			g.setColor(frameColor == null ? Color.BLACK : frameColor);
			g.setStroke(stroke);
			g.draw(rectangle);
			// Paint mode is restored, so that later drawing with these graphics is not xor-ed.
			g.setPaintMode();
		} else {
			if (fillColor != null) {
				g.setColor(fillColor);
				g.fill(rectangle);
			}
			if (frameColor != null) {
				g.setColor(frameColor);
				g.setStroke(stroke);
				g.draw(rectangle);
			}
		}
		g.setColor(oldColor);
		g.setStroke(oldStroke);
		return DrawingResult.NORMAL;
	}
}
