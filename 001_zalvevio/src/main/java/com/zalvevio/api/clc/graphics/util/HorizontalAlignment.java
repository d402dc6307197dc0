package com.zalvevio.api.clc.graphics.util;

import java.awt.geom.Rectangle2D;

/**
 * Horizontal alignment of a text relative to its anchor point.
 */
public enum HorizontalAlignment {
	LEFT {
		@Override
		public double adjust(double x, Rectangle2D bounds) {
			return x - bounds.getX();
		}
	},
	RIGHT {
		@Override
		public double adjust(double x, Rectangle2D bounds) {
			return x - bounds.getX() - bounds.getWidth();
		}
	};

	/**
	 * @return the x at which to draw a text with the given bounds so that it is aligned at x.
	 */
	public abstract double adjust(double x, Rectangle2D bounds);
}
