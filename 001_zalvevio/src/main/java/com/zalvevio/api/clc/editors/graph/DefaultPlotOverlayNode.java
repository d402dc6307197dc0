package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Draws the helper lines of a plot over its content: x = 0, y = 0 and x = y, as the side panel
 * model says. It lies over the plot area of the frame node and shares its scale. The fields are
 * filled by the drawing node each time it draws.
 */
public class DefaultPlotOverlayNode extends RootDrawingNode {

	private final AbstractPlotFrameNode frameNode;

	final Rectangle2D.Double clipRect = new Rectangle2D.Double();
	final Line2D.Double x0Line = new Line2D.Double();
	final Line2D.Double y0Line = new Line2D.Double();
	final Line2D.Double xyLine = new Line2D.Double();

	/** The drawing coordinates of the data origin. */
	double originXscaleX;
	double originYscaleY;

	/** The fraction of the axis per data unit, and the drawing units per data unit. */
	double stepSizeX;
	double stepSizeY;
	double stepSizeXscaleX;
	double stepSizeYscaleY;

	public DefaultPlotOverlayNode(AbstractPlotFrameNode frameNode, DefaultPlotSidePanelModel model) {
		this.frameNode = frameNode;
		addChild(new PlotOverlayLineNode(this, model, frameNode));
	}

	/**
	 * Draws the lines again after the settings changed.
	 */
	public void redraw() {
		invalidateShapes(true, true);
		repaint();
	}

	@Override
	protected void setSize() {
		// Covers only the plot area, with no margin.
		setSize(0.0, scaleX, 0.0, scaleY);
	}

	/** @return the drawing x of a data x. */
	double getDrawXForDataSeriesX(double x) {
		return originXscaleX + x * stepSizeXscaleX;
	}

	/** @return the drawing y of a data y (y grows downwards in the drawing). */
	double getDrawYForDataSeriesY(double y) {
		// Minus because y grows downwards: with the origin at 300 and 2 units per data unit, y =
		// 10 gives 280.
		return originYscaleY - y * stepSizeYscaleY;
	}

	/** @return the data x at a position on the horizontal axis (a fraction of its length). */
	double reverseDataSeriesXForDrawX(double axisPosition) {
		// Example: zero at 0.25 and stepSizeX 0.01 give data x 50 at position 0.75.
		return (axisPosition - frameNode.getAxes()[0].getZeroTickPosition()) / stepSizeX;
	}

	/** @return the data y at a position on the vertical axis (a fraction of its length from the bottom). */
	double reverseDataSeriesYForDrawY(double axisPosition) {
		// The same as for x, on the vertical axis.
		return (axisPosition - frameNode.getAxes()[1].getZeroTickPosition()) / stepSizeY;
	}
}
