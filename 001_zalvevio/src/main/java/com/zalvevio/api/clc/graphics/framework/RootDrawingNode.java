package com.zalvevio.api.clc.graphics.framework;

import java.util.List;

/**
 * The top node of a drawing shown in a ClcCanvas. The root holds the scale of the drawing and
 * the limits the scale is kept within; roots listed as friends share the scale on an axis.
 */
public class RootDrawingNode extends AbstractDrawingNode {

	private ClcCanvas canvas;

	/**
	 * By default the x scale, the y scale and the ratio are bounded only by 0 and infinity.
	 */
	private double minScaleX = 0.0;
	private double maxScaleX = Double.POSITIVE_INFINITY;
	private double minScaleY = 0.0;
	private double maxScaleY = Double.POSITIVE_INFINITY;
	private double minScaleRatio = 0.0;
	private double maxScaleRatio = Double.POSITIVE_INFINITY;
	private boolean acceptsStretching = true;

	private List<RootDrawingNode> friendsX;
	private List<RootDrawingNode> friendsY;
	/**
	 * Friends may list this root back, so a friend's setScale can call into this root again; the
	 * flag makes that nested call return at once.
	 */
	private boolean settingScale = false;

	public RootDrawingNode() {
	}

	@Override
	AbstractDrawingNode getParentNode() {
		// A root never has a parent.
		return null;
	}

	public ClcCanvas getCanvas() {
		return canvas;
	}

	void setCanvas(ClcCanvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * Nothing happens while the root is not on a canvas.
	 */
	void repaintCanvas() {
		if (canvas != null) {
			canvas.repaint();
		}
	}

	void revalidateCanvas() {
		if (canvas != null) {
			// Both layout and painting are requested; nothing happens without a canvas.
			canvas.revalidate();
			canvas.repaint();
		}
	}

	@Override
	public boolean isInside(double x, double y) {
		return super.isInside(x, y);
	}

	// ---------------------------------------------------------------- scale limits

	public void setMinScaleX(double minScaleX) {
		this.minScaleX = minScaleX;
	}

	public void setMaxScaleX(double maxScaleX) {
		this.maxScaleX = maxScaleX;
	}

	public void setMinScaleY(double minScaleY) {
		this.minScaleY = minScaleY;
	}

	public void setMaxScaleY(double maxScaleY) {
		this.maxScaleY = maxScaleY;
	}


	public double getMaxScaleX() {
		return maxScaleX;
	}


	public double getMaxScaleY() {
		return maxScaleY;
	}

	/**
	 * Sets the least ratio scaleY / scaleX that the scale may have.
	 */
	public void setMinScaleRatio(double minScaleRatio) {
		this.minScaleRatio = minScaleRatio;
	}

	/**
	 * Sets the greatest ratio scaleY / scaleX that the scale may have.
	 */
	public void setMaxScaleRatio(double maxScaleRatio) {
		this.maxScaleRatio = maxScaleRatio;
	}

	/**
	 * Sets whether the drawing may be scaled differently on the two axes; when not, the y scale
	 * follows the x scale.
	 */
	public void setAcceptsStretching(boolean acceptsStretching) {
		this.acceptsStretching = acceptsStretching;
	}

	public boolean isAcceptsStretching() {
		return acceptsStretching;
	}

	/**
	 * Sets the roots that share this root's x scale.
	 */
	public void setFriendsX(List<RootDrawingNode> friendsX) {
		this.friendsX = friendsX;
	}

	/**
	 * Sets the roots that share this root's y scale.
	 */
	public void setFriendsY(List<RootDrawingNode> friendsY) {
		this.friendsY = friendsY;
	}

	/**
	 * @return the x scale kept within this root's limits.
	 */
	private double limitScaleX(double scale) {
		return Math.max(minScaleX, Math.min(maxScaleX, scale));
	}

	/**
	 * @return the y scale kept within this root's limits and the ratio limits for the given x
	 *         scale.
	 */
	private double limitScaleY(double scaleX, double scaleY) {
		if (!acceptsStretching) {
			// Without stretching, the requested y scale is ignored, but the ratio and y limits
			// below may still move y away from x.
			scaleY = scaleX;
		}
		// The ratio is applied before the y limits, so the y limits win on a conflict. Example:
		// scaleX 2 and minScaleRatio 2 ask for at least 4, but maxScaleY 3 gives 3.
		scaleY = Math.max(scaleX * minScaleRatio, Math.min(scaleX * maxScaleRatio, scaleY));
		return Math.max(minScaleY, Math.min(maxScaleY, scaleY));
	}

	/**
	 * Sets the scale, kept within the limits, and passes it on to the friends on each axis.
	 */
	@Override
	public void setScale(double scaleX, double scaleY) {
		if (settingScale) {
			return;
		}
		// x is limited first, and y is derived from the limited x.
		double sx = limitScaleX(scaleX);
		double sy = limitScaleY(sx, scaleY);
		settingScale = true;
		try {
			super.setScale(sx, sy);
			if (friendsX != null) {
				for (RootDrawingNode friend : friendsX) {
					// Friends already at this scale are skipped. Each friend applies its own
					// limits, so its scale can end up different from sx.
					if (friend != this && friend.getScaleX() != sx) {
						friend.setScale(sx, friend.getScaleY());
					}
				}
			}
			if (friendsY != null) {
				for (RootDrawingNode friend : friendsY) {
					if (friend != this && friend.getScaleY() != sy) {
						friend.setScale(friend.getScaleX(), sy);
					}
				}
			}
		} finally {
			// Reset in finally, so an exception from a friend does not leave later setScale calls
			// silently ignored.
			settingScale = false;
		}
	}

	/**
	 * Called when the user starts zooming, before the scale changes; a root can note what must
	 * stay in view. The coordinates are in canvas units.
	 */
	public void stretchStart(ViewBounds horizontalBounds, ViewBounds verticalBounds, double startX, double startY,
			double currentX, double currentY, boolean typeEditorStartedStretching) {
	}

	/**
	 * Called when the scale has been changed by zooming.
	 */
	public void stretchEnd(ViewBounds horizontalBounds, ViewBounds verticalBounds, double startX, double startY,
			double currentX, double currentY) {
	}
}
