/*
 * Draws the position ruler of a circular sequence as numbered ticks just inside the track radius.
 * internalDraw chooses a tick spacing from the scale and the sequence length, then calls drawTick
 * for position 1 and for every spacing step after it. drawTick rotates to the tick's angle, draws
 * the mark, moves inward and rotates back, and drawTickLabel places the text against that anchor
 * point.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * <p>A ruler for circular sequences.</p> 
 * 
 */

public class CircularRulerNode extends ChildDrawingNode {

	private SequenceTypeEditor editor;
	private PositionProvider positionProvider;
	
	public CircularRulerNode(SequenceTypeEditor editor, PositionProvider positionProvider) {
		this.editor = editor;
		this.positionProvider = positionProvider;
	}
	
	@Override
	protected DrawingResult internalDraw(Graphics2D g, boolean arg1,
			DrawingLayer arg2, double arg3, double arg4, double arg5,
			double arg6) {
		int length = positionProvider.getEndPosition().position;
		if(length == 0)
			return DrawingResult.NORMAL;
		double minWidth = 20;
		double pixelsPerBase = scaleX / length * CircularLayoutMetrics.trackRadius;
		int tickGap = 2;
		// tick gaps grow in steps of 2, 5, 10, 20, 50, ... until they are wide enough
		while(true) {
			// Each pass tries up to three growth steps and stops once one gap spans minWidth
			// pixels, or once the gap exceeds 1E8. For example, at 0.5 pixels per base the gap
			// goes 2, 5, 10, 20 and then 50, which spans 25 pixels.
			if(pixelsPerBase * tickGap < minWidth)
				tickGap = tickGap * 5 / 2;
			if(pixelsPerBase * tickGap < minWidth)
				tickGap *= 2;
			if(pixelsPerBase * tickGap < minWidth) {
				tickGap *= 2;
				if(!(tickGap > 1E8))
					continue;
			}
			break;
		}
		double angleGap = (Math.PI * 2 * editor.getLayoutModel().getTickStart()) / length;
		boolean isPositiveOriented = editor.getLayoutModel().isTicksOnPositiveStrand();

		AffineTransform t = g.getTransform();
		drawTick(g, 0, angleGap, isPositiveOriented);
		// Ticks fall at 0-based positions tickGap-1, 2·tickGap-1 and so on, so their labels read
		// tickGap, 2·tickGap and so on. The bound keeps the last tick more than a fifth of a gap
		// before the end; for example, length 1000 with gap 50 stops at label 950.
		for(int i = tickGap - 1; i < length - tickGap * 0.2; i += tickGap) {
			// drawTick leaves the transform translated and rotated, so it is reset to the saved
			// transform before every tick after the first.
			g.setTransform(t);
			drawTick(g, i, angleGap, isPositiveOriented);
		}
		return DrawingResult.NORMAL;
	}
	private void drawTick(Graphics2D g, int position, double angleGap, boolean isPositiveOriented) {
		GeneralPath tick = new GeneralPath();
		tick.moveTo(0, (float)(scaleX * CircularLayoutMetrics.trackRadius - 10));
		tick.lineTo(0, (float)(scaleX * CircularLayoutMetrics.trackRadius - 16.5));
		double angle = Math.PI + positionProvider.getCenterCoordinate(position, 1.0D);
		if(!isPositiveOriented) {
			angle = -angle;
		}
		angle += angleGap;
		g.rotate(angle);
		g.draw(tick);
		g.translate(0, (float)scaleX * CircularLayoutMetrics.trackRadius - 20.0);
		g.rotate(-angle);
		drawTickLabel(g, Integer.toString(position + 1), angle);
	}
	private void drawTickLabel(Graphics2D g, String string, double angle) {
		Font editorFont = editor.getTextLayoutModel().getFont();
		Font f = editorFont.deriveFont(editorFont.getStyle() & ~Font.BOLD).deriveFont(9.0f);
		// Picks which side of the label touches the anchor by quarter turn. Angle 0 gives 2 (text
		// centred above the anchor), π gives 0 (text below it), π/2 gives 3 (text starts at the
		// anchor) and -π/2 gives 1 (text ends at it).
		int index = ((int)Math.floor((angle / (Math.PI / 2)) + 2.5) + 4) % 4;
		GlyphVector gv = f.createGlyphVector(g.getFontRenderContext(), string);
		Rectangle2D bounds = gv.getLogicalBounds();
		if(index == 2)
			g.drawGlyphVector(gv, (float)-bounds.getCenterX(), (float)-bounds.getMaxY());
		if(index == 3)
			g.drawGlyphVector(gv, (float)-bounds.getMinX(), (float)-bounds.getCenterY());
		if(index == 0)
			g.drawGlyphVector(gv, (float)-bounds.getCenterX(), (float)-bounds.getMinY());
		if(index == 1)
			g.drawGlyphVector(gv, (float)-bounds.getMaxX(), (float)-bounds.getCenterY());
	}

}
