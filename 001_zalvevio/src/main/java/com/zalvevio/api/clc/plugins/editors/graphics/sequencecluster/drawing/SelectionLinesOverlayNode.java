/*
 * Draws vertical selection lines over a view at x positions given in a model space that the
 * caller's transform maps to the screen. A source pushes its transform, clip range and x values
 * through submitSelectionLines, and internalDraw later maps the drawn area back into model space,
 * keeps the x values inside both the clip range and that area, and strokes one full-height line
 * per value. sourceCleanedUp drops the lines only if the caller is the source that owns them.
 * Every access to the x set locks the set itself, and drawing works on a copy taken under that
 * lock.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.drawing;

import com.zalvevio.api.clc.graphics.DrawingContext;
import com.zalvevio.api.clc.graphics.components.HighlightTools;
import com.zalvevio.api.clc.graphics.components.SelectionTools;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.util.Collection;
import java.util.SortedSet;
import java.util.TreeSet;

public final class SelectionLinesOverlayNode extends ChildDrawingNode
{
	private final DrawingContext drawingContext;
	
	/**
	 * Owner of the stored lines; null means nothing is drawn.
	 */
	private Object currentSource = null;
	private final SortedSet<Double> xValues = new TreeSet<Double>();
	private final Line2D.Double line = new Line2D.Double();
	/**
	 * Scratch buffer for two corner points (x, y, x, y), reused on each draw.
	 */
	private final double[] points = new double[4];
	private AffineTransform transform;
		
	private double clipLeft;
	private double clipRight;
	
	private boolean highlight = false;
		
	public SelectionLinesOverlayNode(DrawingContext drawingContext)
	{
		this.drawingContext = drawingContext;
	}
	
	public void submitSelectionLines(Object source, AffineTransform transform, double clipLeft, double clipRight, Collection<Double> xValues, boolean highlight)
	{
		// A different source can take over only with a non-empty set, so it cannot wipe another
		// source's lines by sending nothing, while the current owner may clear its own lines by
		// submitting an empty collection.
		if( source == this.currentSource || !xValues.isEmpty() )
		{
			this.currentSource = source;
						
			this.transform = transform;
			this.clipLeft = clipLeft;
			this.clipRight = clipRight;
		
			synchronized( this.xValues )
			{
				this.xValues.clear();
				this.xValues.addAll(xValues);
			}
		
			this.highlight = highlight;
		}
	}
	
	@Override
	protected DrawingResult internalDraw(Graphics2D g, boolean changed, DrawingLayer drawingLayer, double left, double right, double top, double bottom)
	{
		if( this.currentSource == null )
		{
			return DrawingResult.NORMAL;
		}
		
		// The vertical span is widened by one unit above and below so the lines reach past the
		// drawn area's edges.
		this.points[0] = left;
		this.points[1] = top-1f;
		this.points[2] = right;
		this.points[3] = bottom+1f;
		
		try
		{
			// Converts both corners in place from device to model coordinates, so points[0] and
			// points[2] are comparable with the x values.
			this.transform.inverseTransform(this.points, 0, this.points, 0, 2);
		}
		catch (NoninvertibleTransformException ex)
		{
			ex.printStackTrace();
			return DrawingResult.NORMAL;
		}
		
		// Intersects the clip range with the visible span, e.g. clip 10..50 and visible 0..40 give
		// 10..40; an empty overlap draws nothing.
		double xleft = Math.max(this.clipLeft, this.points[0]);
		double xright = Math.min(this.clipRight, this.points[2]);
		if( xright < xleft )
		{
			return DrawingResult.NORMAL;
		}
		
		SortedSet<Double> xValuesToPaint;
		synchronized( this.xValues )
		{
			// subSet is half-open, so a value exactly at xright is left out; the copy lets the
			// loop run without holding the lock.
			xValuesToPaint = new TreeSet<Double>( this.xValues.subSet(xleft, xright) );
		}
		
		if( xValuesToPaint.isEmpty() )
		{
			return DrawingResult.NORMAL;
		}
		
		g.setColor(SelectionTools.getSelectionFrameColor(this.drawingContext));
		g.setStroke(SelectionTools.SELECTION_STROKE);
		// Lines are drawn in model coordinates, so the transform must be set before stroking.
		g.setTransform(this.transform);
		for( double x : xValuesToPaint )
		{
			this.line.setLine(x, this.points[1], x, this.points[3]);
			if( this.highlight )
			{
				HighlightTools.highlight(g, this.line);
			}
			g.draw(this.line);
		}
		
		return DrawingResult.NORMAL;
	}

	public void sourceCleanedUp(Object source)
	{
		if( this.currentSource != source )
		{
			return;
		}
		
		synchronized(this.xValues)
		{
			this.xValues.clear();
		}
		
		this.currentSource = null;
	}
}
