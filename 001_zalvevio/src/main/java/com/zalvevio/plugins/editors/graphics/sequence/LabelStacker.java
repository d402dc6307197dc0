/*
 * Assigns text labels to stacked rows so that labels sharing a row do not overlap horizontally,
 * then reports the placed regions and the span the rows cover. Callers add items with
 * setSelection. Every query method calls refresh first, and refresh rebuilds the placements only
 * after the item list has changed. refresh measures each label with a shared FontRenderContext and
 * derives its edges from its alignment. It then clamps labels that cross the limits and puts each
 * label in the first row with room. A negative row pitch reverses the stacking direction, and
 * getStart and getEnd mirror to match.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.util.HorizontalAlignment;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public final class LabelStacker implements GraphDataSource
{
	// Data provider content
	private double minValue = Double.POSITIVE_INFINITY;
	private double maxValue = Double.NEGATIVE_INFINITY;
	/**
	 * Null means the placements are stale; setSelection and clearSelection set it to null so that
	 * the next query recomputes them.
	 */
	private List<DataPoint> placements = null;
	private int rowCount;
	
	// Data provider parameters
	private final double origin;
	private double rowPitch;
	private double rowOffset;
	private double leftLimit;
	private double rightLimit;
	
	// Data provider input
	private List<LayoutItem> items;
	/**
	 * refresh fills this with the largest measured font height, not a width, and getStart or
	 * getEnd adds half of it at the far end of the row span.
	 */
	private double maxLabelWidth = 0.0;
	/**
	 * Largest item extent after multiplying by direction, so it is the extent measured in the
	 * stacking direction; every row is shifted past it.
	 */
	private double maxExtent = 0.0;
	
	// Stacking algorithm and rendering state
	private int direction = 1;
	private FontRenderContext renderContext;
	private static final Comparator<DataPoint> byStart = new StartComparator();
	
	public LabelStacker(
		double origin,
		double rowPitch,
		double rowOffset,
		double leftLimit,
		double rightLimit) 
	{
		this.origin = origin;
		// With rowPitch -10 and rowOffset 4, direction becomes -1, so rowPitch is stored as 10 and
		// rowOffset as -4.
		if (rowPitch < 0)
		{
			direction = -1;
		}
		this.rowPitch = direction * rowPitch;
		this.rowOffset =  direction * rowOffset;
		this.leftLimit = leftLimit;
		this.rightLimit = rightLimit;
		items = new ArrayList<LayoutItem>();
	}
	
	// ------------------------------------------------------ //
	// ------------------ Data review api ------------------- //
	// ------------------------------------------------------ //
	
	@Override
	public void setSelection(LayoutItem item) 
	{
		maxExtent = Math.max(maxExtent, direction * item.getExtent());
		minValue = Math.min(minValue, item.getPosition());
		maxValue = Math.max(maxValue, item.getPosition());
		placements = null;
		items.add(item);
	}
	
	@Override
	public void refresh() 
	{
		// Placements are cached; adding or clearing items sets this to null, which forces a
		// recompute.
		if (placements != null)
		{
			return;
		}
		placements = new ArrayList<DataPoint>();
		maxLabelWidth = 0;
		List<SortedSet<PlacedItem>> rows = new ArrayList<SortedSet<PlacedItem>>();
		for (LayoutItem i: items) 
		{
			maxLabelWidth = Math.max(maxLabelWidth, measureHeight(i.getFont()));
			double labelWidth = measureWidth(i.getText(), i.getFont());
			double leftExtent = i.getAlignment().getLeftExtent(labelWidth);
			double rightExtent = i.getAlignment().getRightExtent(labelWidth);
			double left = i.getPosition() - leftExtent;
			double right = i.getPosition() + rightExtent;
			double coord = i.getPosition();
			// A right-aligned label that crosses the left limit is pushed right until its left
			// edge sits on the limit, and its anchor moves to the new right edge.
			if (left < leftLimit && i.getAlignment() == HorizontalAlignment.RIGHT)
			{
				left = leftLimit;
				right = leftLimit + leftExtent;
				coord = right;
			}
			// Likewise, a left-aligned label that crosses the right limit is pulled back until its
			// right edge sits on the limit, with its anchor on the new left edge.
			if (rightLimit < right && i.getAlignment() == HorizontalAlignment.LEFT)
			{
				left = rightLimit - rightExtent;
				right = rightLimit;
				coord = left;
			}
			PlacedItem p = new PlacedItem(i, coord, left, right);
			placements.add(p);
			// Put the label in the first row where it does not overlap its neighbours
			for (int row = 0, n = rows.size(); row <= n; ++row)
			{
				// The loop runs up to n inclusive, so when no existing row fits, a new empty row
				// is created and the label always lands in it.
				SortedSet<PlacedItem> rowContent;
				if (row < n)
				{
					rowContent = rows.get(row);
				}
				else
				{
					rowContent = new TreeSet<PlacedItem>(byStart);
					rows.add(rowContent);
				}
				// headSet holds the labels that start before p and tailSet the labels that start
				// at or after it, so only the nearest neighbour on each side needs checking. The
				// two conditions require a gap of at least origin on both sides.
				SortedSet<PlacedItem> tail = rowContent.headSet(p);
				SortedSet<PlacedItem> head = rowContent.tailSet(p);
				if (tail.isEmpty() || tail.last().rightEdge <= left - origin)
				{
					if (head.isEmpty() || origin + right <= head.first().leftEdge)
					{
						// For row 2, rowPitch 10, rowOffset 4, maxExtent 3 and direction 1, this
						// gives 2*10+4+3 = 27; with direction -1 and a stored rowOffset of -4 it
						// gives -(20-4+3) = -19.
						p.row = direction * (row * rowPitch + rowOffset + maxExtent);
						rowContent.add(p);
						break;
					}
				}
			}
		}
		// Zero only when there are no items, because the first item always creates row 0.
		rowCount = rows.size();
	}
	
	@Override
	public void clearSelection() 
	{
		items.clear();
		minValue = Double.POSITIVE_INFINITY;
		maxValue = Double.NEGATIVE_INFINITY;
		maxExtent = 0.0;
		placements = null;
	}

	@Override
	public List<DataPoint> getRegions() 
	{
		refresh();
		return placements;
	}

	@Override
	public List<DataPoint> getRegionsInRange(double start, double end) 
	{
		refresh();
		List<DataPoint> regions = new ArrayList<DataPoint>();
		for (DataPoint p: placements)
		{
			// Keeps every region that overlaps the closed range [start, end] at all, not only the
			// regions lying fully inside it.
			if (start <= p.getRight() && p.getLeft() <= end) 
			{
				regions.add(p);
			}
		}
		return regions;
	}
	
	@Override
	public double getMinimum() 
	{
		refresh();
		return minValue;
	}
	
	@Override
	public double getMaximum() 
	{
		refresh();
		return maxValue;
	}

	@Override
	public double getStart() 
	{
		refresh();
		if (rowCount == 0)
		{
			return 0.0;
		}
		// For direction 1 the span runs from the first row to the last row plus half the tallest
		// font height. For example, rowOffset 4, maxExtent 3, rowPitch 10, three rows and height 8
		// give start 7 and end 7+20+4 = 31. For direction -1 the negated far-end value becomes the
		// start.
		if (direction == 1)
		{
			return rowOffset + maxExtent;
		}
		return direction * (rowOffset + maxExtent + (rowCount - 1) * rowPitch + maxLabelWidth / 2.0);
	}

	@Override
	public double getEnd() 
	{
		refresh();
		if (rowCount == 0)
		{
			return 0.0;
		}
		if (direction == 1)
		{
			return rowOffset + maxExtent + (rowCount - 1) * rowPitch + maxLabelWidth / 2.0;
		}
		return direction * (rowOffset + maxExtent);
	}

	// ------------------------------------------------------ //
	// ----------------- Measurement methods ---------------- //
	// ------------------------------------------------------ //
	
	private double measureWidth(String text, Font font) 
	{
		// The render context is created on first use with an identity transform and no
		// antialiasing or fractional metrics, then reused; 5.0 is added to the logical width as
		// padding.
		if (renderContext != null) 
		{
			GlyphVector v = font.createGlyphVector(renderContext, text);
			Rectangle2D box = v.getLogicalBounds();
			return box.getWidth() + 5.0;
		}
		renderContext = new FontRenderContext(null, false, false);
		GlyphVector v = font.createGlyphVector(renderContext, text);
		Rectangle2D box = v.getLogicalBounds();
		return box.getWidth() + 5.0;
	}

	/**
	 * Takes the height of the logical bounds of a glyph vector built from no characters, so the
	 * result depends only on the font.
	 */
	private double measureHeight(Font font) 
	{
		if (renderContext != null) 
		{
			GlyphVector v = font.createGlyphVector(renderContext, "");
			Rectangle2D box = v.getLogicalBounds();
			return box.getHeight();
		}
		renderContext = new FontRenderContext(null, false, false);
		GlyphVector v = font.createGlyphVector(renderContext, "");
		Rectangle2D box = v.getLogicalBounds();
		return box.getHeight();
	}
	
	// ------------------------------------------------------ //
	// ---------------- Class for sorting ------------------ //
	// ------------------------------------------------------ //
	
	private static final class StartComparator implements Comparator<GraphDataSource.DataPoint> {
		
		/**
		 * Orders by left edge only, so a TreeSet treats two labels that start at the same
		 * coordinate as the same element.
		 */
		@Override
		public int compare(DataPoint a, DataPoint b) 
		{
			return Double.compare(a.getLeft(), b.getLeft());
		}
	}
	
	// ------------------------------------------------------ //
	// --------- Class implementing a placed element -------- //
	// ------------------------------------------------------ //
	
	private static final class PlacedItem implements DataPoint
	{
		/**
		 * The edges are the clamped label bounds computed in refresh; anchor is the item position,
		 * or the adjusted edge when the label was clamped.
		 */
		private final LayoutItem item;
		private final double leftEdge;
		private final double rightEdge;
		private final double anchor;
		/**
		 * refresh sets this only when it puts the label into a row; it holds the signed row
		 * coordinate returned by getEnd and getRowPosition.
		 */
		private double row;
		private static final String[] textParts = new String[] { decode(""), decode(""), decode("") };
		
		// Strings are stored XOR-encoded
		private static String decode(String encoded)
		{
			char[] chars = encoded.toCharArray();
			for (int i = 0; i < chars.length; ++i)
			{
				int key;
				switch (i % 5)
				{
					case 0:
						key = 110;
						break;
					case 1:
						key = 25;
						break;
					case 2:
						key = 42;
						break;
					case 3:
						key = 36;
						break;
					default:
						key = 12;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}
		
		public PlacedItem(LayoutItem item, double coord, double leftEdge, double rightEdge) 
		{
			this.item = item;
			this.anchor = coord;
			this.leftEdge = leftEdge;
			this.rightEdge = rightEdge;
		}
		
		@Override
		public double getAnchor() 
		{
			return anchor;
		}

		/** A placed label starts (is drawn) at its anchor. */
		@Override
		public double getStart() 
		{
			return anchor;
		}

		/** A placed label ends (is drawn) at its row. */
		@Override
		public double getEnd() 
		{
			return row;
		}

		@Override
		public double getMinValue() 
		{
			return leftEdge;
		}

		@Override
		public double getMaxValue() 
		{
			return rightEdge;
		}
		
		@Override
		public double getRowPosition() 
		{
			return row;
		}
		
		@Override
		public LayoutItem getItem() 
		{
			return item;
		}

		@Override
		public String toString() 
		{
			return
				textParts[0] + item + textParts[2] + leftEdge + "" + rightEdge + textParts[1] + row + "";
		}

		@Override
		public double getRight() 
		{
			return rightEdge;
		}

		@Override
		public double getLeft() 
		{
			return leftEdge;
		}
	}

}
