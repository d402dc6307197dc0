/*
 * Draws the reference lines of a plot overlay: the vertical line x=0, the horizontal line y=0 and
 * the diagonal x=y. Each line uses the color, line type and width from the side panel model.
 * Positions come from the frame's first two axes. Origin, step sizes, clip rectangle and line
 * shapes are written into the outer overlay node, and its conversion methods then map data values
 * to drawing coordinates. The graphics clip is narrowed while the lines are drawn and put back
 * before returning.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * Draw line node for DefaultPlotOverlayNode
 *
 */
class PlotOverlayLineNode extends ChildDrawingNode
{
	final DefaultPlotSidePanelModel model;
	final AbstractPlotFrameNode frameNode;
	final DefaultPlotOverlayNode outer;

	PlotOverlayLineNode(DefaultPlotOverlayNode _out,
			DefaultPlotSidePanelModel model, AbstractPlotFrameNode node) {
		outer = _out;
		this.model = model;
		frameNode = node;	
	}
	
	@Override
	protected DrawingResult internalDraw(Graphics2D g, boolean greedy, 
			DrawingLayer currentLayer,
			double x, double y,
			double width, double height)
	{
		//Nothing to draw without a line type or any enabled line
		if( model.getLineType() == LineType.NONE ||
				(!model.isDrawXEqualsYLine() && !model.isDrawXEqualsZeroLine() && !model.isDrawYEqualsZeroLine()) ) {
			return DrawingResult.NORMAL;
		}
		//Save away the old clip area
		Shape oldClip = g.getClip();
		
		// Clips to the frame area, starting half a pixel in from the top left corner.
		outer.clipRect.setRect(0.5, 0.5, scaleX-0.5, scaleY-0.5);
		g.clip(outer.clipRect);
		
		g.setColor(model.getLineColor());
		g.setStroke(model.getLineType().
				createStroke(model.getLineWidth()));
		
		AxisNode[] axes = frameNode.getAxes();
		outer.originXscaleX = scaleX * axes[0].getZeroTickPosition() + axes[0].getFullOffsetX();
		// Screen y grows downward, so the zero tick is measured from the top with 1 minus its
		// position; a zero tick at 0.25 in a frame 400 high lands at 300 plus the axis offset.
		outer.originYscaleY = scaleY * (1-axes[1].getZeroTickPosition()) + axes[1].getFullOffsetY();
		
		outer.stepSizeX = axes[0].getUnitStepSize();
		outer.stepSizeY = axes[1].getUnitStepSize();
		outer.stepSizeXscaleX = outer.stepSizeX * scaleX;
		outer.stepSizeYscaleY = outer.stepSizeY * scaleY;
		
		//Draw vertical line (if needed)
		if(model.isDrawXEqualsZeroLine()){
			outer.x0Line.setLine(outer.originXscaleX, 0, outer.originXscaleX, scaleY);
			g.draw(outer.x0Line); 
		}
		
		//Draw horizontal line (if needed)
		if(model.isDrawYEqualsZeroLine()){
			outer.y0Line.setLine(0, outer.originYscaleY, scaleX, outer.originYscaleY);
			g.draw(outer.y0Line); 
		}
		
		//Draw diagonal line (if needed)
		if (!model.isDrawXEqualsYLine()) {
			// This early return skips the diagonal, so the clip must be restored here as well.
			g.setClip(oldClip);
			return DrawingResult.NORMAL;
		}
		
		double startX = outer.reverseDataSeriesXForDrawX(axes[0].getPosition(0));
		double startY = outer.reverseDataSeriesYForDrawY(axes[1].getPosition(0));
		// The diagonal runs only where both axes have range: it starts at the larger of the two
		// first-tick values and ends at the smaller of the two last-tick values, so axes spanning
		// -2..10 and 0..5 give a line from 0 to 5.
		double start = Math.max(startX, startY);
		double startXdraw = outer.getDrawXForDataSeriesX(start);
		double startYdraw = outer.getDrawYForDataSeriesY(start);
		
		startX = outer.reverseDataSeriesXForDrawX(axes[0].getPosition(axes[0].getTickCount()-1));
		startY = outer.reverseDataSeriesYForDrawY(axes[1].getPosition(axes[1].getTickCount()-1));
		start = Math.min(startX, startY);
		double endXdraw = outer.getDrawXForDataSeriesX(start);
		double endYdraw = outer.getDrawYForDataSeriesY(start);
		
		outer.xyLine.setLine(startXdraw, startYdraw, endXdraw, endYdraw);
		g.draw(outer.xyLine);

		//Restore clip
		g.setClip(oldClip);                                            
		//Return normal
		return DrawingResult.NORMAL;
	}
}
