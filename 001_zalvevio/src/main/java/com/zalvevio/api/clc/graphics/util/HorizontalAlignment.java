package com.zalvevio.api.clc.graphics.util;

import java.awt.geom.Rectangle2D;

/**
 * Horizontal alignment of a text relative to its anchor point.
 */
public enum HorizontalAlignment {
	LEFT {
		@Override
		public double adjust(double x, Rectangle2D bounds) {
			// Subtracting the bounds' x puts the text's left edge at x. Example: bounds x 2 means
			// drawing at x - 2.
			return x - bounds.getX();
		}

		@Override
		public double getLeftExtent(double width) {
			return 0;
		}

		@Override
		public double getRightExtent(double width) {
			return width;
		}
	},
	RIGHT {
		@Override
		public double adjust(double x, Rectangle2D bounds) {
			// Example: bounds x 2 and width 50 mean drawing at x - 52, so the right edge lands on
			// x.
			return x - bounds.getX() - bounds.getWidth();
		}

		@Override
		public double getLeftExtent(double width) {
			return width;
		}

		@Override
		public double getRightExtent(double width) {
			return 0;
		}
	};

	/**
	 * @return the x at which to draw a text with the given bounds so that it is aligned at x.
	 */
	public abstract double adjust(double x, Rectangle2D bounds);

	/**
	 * @return how far a text of the given width reaches left of its anchor point
	 */
	public abstract double getLeftExtent(double width);

	/**
	 * @return how far a text of the given width reaches right of its anchor point
	 */
	public abstract double getRightExtent(double width);
}
