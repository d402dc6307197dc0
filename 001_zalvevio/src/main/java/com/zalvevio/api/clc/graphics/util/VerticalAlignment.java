package com.zalvevio.api.clc.graphics.util;

import java.awt.geom.Rectangle2D;

/**
 * Vertical alignment of a text relative to its anchor point. The bounds are those of the text
 * drawn at baseline 0, so their y is negative above the baseline.
 */
public enum VerticalAlignment {
	TOP {
		@Override
		public double adjust(double y, Rectangle2D bounds) {
			// Example: bounds y -10 puts the baseline at y + 10, so the top lands on y.
			return y - bounds.getY();
		}
	},
	CENTER {
		@Override
		public double adjust(double y, Rectangle2D bounds) {
			// Example: bounds y -10 and height 14 put the baseline at y + 3, so the middle lands
			// on y.
			return y - bounds.getY() - bounds.getHeight() / 2;
		}
	},
	BOTTOM {
		@Override
		public double adjust(double y, Rectangle2D bounds) {
			// Example: bounds y -10 and height 14 put the baseline at y - 4, so the bottom lands
			// on y.
			return y - bounds.getY() - bounds.getHeight();
		}
	};

	/**
	 * @return the baseline y at which to draw a text with the given bounds so that it is aligned at y.
	 */
	public abstract double adjust(double y, Rectangle2D bounds);
}
