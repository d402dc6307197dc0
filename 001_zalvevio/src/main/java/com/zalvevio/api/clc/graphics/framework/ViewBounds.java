package com.zalvevio.api.clc.graphics.framework;

import java.awt.Adjustable;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

/**
 * One band of a ClcScrollPane along an axis: the part of the canvas between two limits (in
 * canvas units; an infinite limit means the edge of the drawing), shown in one column or row of
 * views with its own scroll bar. The weight decides the share of the pane's space the band gets.
 */
public class ViewBounds {

	/** The scroll bar of the band; its place in the pane is also the place of the band's views. */
	public final JScrollBar scrollBar;

	/** The handle for resizing the band, or null. */
	ViewBoundsDragger dragger;

	/** The index of the band on its axis. */
	int num;

	/** The lower limit when the user last zoomed, or NaN. */
	public double lastMinLimit = Double.NaN;

	/**
	 * Either limit may be infinite, meaning the edge of the drawing.
	 */
	private final double minLimit;
	private final double maxLimit;
	private double weight;
	private final boolean rubber;
	private double position;
	/**
	 * Until a position is set, getPosition follows the min limit, which moves with the canvas edge
	 * when that limit is infinite.
	 */
	private boolean positionSet = false;
	private boolean updatingScrollBar = false;

	private ClcScrollPane pane;
	private boolean horizontal;

	/**
	 * A band that may grow beyond its size when it lies between two finite limits.
	 */
	public ViewBounds(double minLimit, double maxLimit, double weight) {
		// A band reaching an edge of the drawing is never rubber by default.
		this(minLimit, maxLimit, weight, !Double.isInfinite(minLimit) && !Double.isInfinite(maxLimit));
	}

	/**
	 * @param rubber whether the band may be given more space than its size
	 */
	public ViewBounds(double minLimit, double maxLimit, double weight, boolean rubber) {
		this.minLimit = minLimit;
		this.maxLimit = maxLimit;
		this.weight = weight;
		this.rubber = rubber;
		scrollBar = new JScrollBar(Adjustable.HORIZONTAL);
		scrollBar.setModel(new DoubleBoundedRangeModel());
		scrollBar.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				// Skipped while setPosition writes the bar, so the exact position is not
				// overwritten by the model's rounded value, and also skipped before attach.
				if (updatingScrollBar || pane == null) {
					return;
				}
				DoubleBoundedRangeModel model = (DoubleBoundedRangeModel) scrollBar.getModel();
				// The bar value is in pixels from the min limit. Example: min 100, bar value 300,
				// zoom 2 gives position 250.
				position = getMinLimit() + model.getDoubleValue() / getZoomFactor();
				positionSet = true;
				pane.repaint();
			}
		});
	}

	void attach(ClcScrollPane pane, boolean horizontal, int num) {
		this.pane = pane;
		this.horizontal = horizontal;
		this.num = num;
		scrollBar.setOrientation(horizontal ? Adjustable.HORIZONTAL : Adjustable.VERTICAL);
	}

	public boolean isHorizontal() {
		return horizontal;
	}

	private double getZoomFactor() {
		return pane == null ? 1.0 : pane.getCanvas().getZoomFactor();
	}

	/**
	 * @return the lower limit of the band in canvas units; an infinite limit is the edge of the
	 *         drawing.
	 */
	public double getMinLimit() {
		if (!Double.isInfinite(minLimit)) {
			return minLimit;
		}
		if (pane == null) {
			return 0.0;
		}
		ClcCanvas canvas = pane.getCanvas();
		// Capped by the finite max so that the min limit never exceeds the max limit.
		return Math.min(horizontal ? canvas.minX : canvas.minY, getFiniteMax());
	}

	/**
	 * @return the upper limit of the band in canvas units; an infinite limit is the edge of the
	 *         drawing.
	 */
	public double getMaxLimit() {
		if (!Double.isInfinite(maxLimit)) {
			return maxLimit;
		}
		if (pane == null) {
			return 0.0;
		}
		ClcCanvas canvas = pane.getCanvas();
		// Raised to a finite min limit so that the max limit never falls below it.
		return Math.max(horizontal ? canvas.maxX : canvas.maxY, Double.isInfinite(minLimit) ? Double.NEGATIVE_INFINITY : minLimit);
	}

	private double getFiniteMax() {
		if (!Double.isInfinite(maxLimit)) {
			return maxLimit;
		}
		// Needs the pane, and it is reached only after the null check in getMinLimit.
		ClcCanvas canvas = pane.getCanvas();
		return horizontal ? canvas.maxX : canvas.maxY;
	}

	/**
	 * @return the size of the band in pixels at the present zoom.
	 */
	public double getSize() {
		// A negative span gives a size of 0.
		return Math.max(0.0, getMaxLimit() - getMinLimit()) * getZoomFactor();
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	/**
	 * @return whether the band may be given more space than its size.
	 */
	public boolean isRubber() {
		return rubber;
	}

	/**
	 * @return the canvas coordinate shown at the start (left or top) of the band's views.
	 */
	public double getPosition() {
		if (!positionSet) {
			return getMinLimit();
		}
		return position;
	}

	/**
	 * Scrolls the band so that the coordinate is shown at its start, kept within the limits.
	 */
	public void setPosition(double position) {
		double min = getMinLimit();
		// The visible span in canvas units; before the bar has an extent it is 0, so the position
		// may then reach the max limit.
		double visible = scrollBar.getModel().getExtent() > 0
				? ((DoubleBoundedRangeModel) scrollBar.getModel()).getDoubleExtent() / getZoomFactor() : 0.0;
		// Never below min, so a band shorter than its views stays at its min limit.
		double max = Math.max(min, getMaxLimit() - visible);
		if (Double.isNaN(position)) {
			// NaN, and null through the Double overload, go back to the min limit.
			position = min;
		}
		this.position = Math.max(min, Math.min(max, position));
		positionSet = true;
		// Keeps the listener from recomputing the position from the bar value just set.
		updatingScrollBar = true;
		try {
			((DoubleBoundedRangeModel) scrollBar.getModel()).setDoubleValue((this.position - min) * getZoomFactor());
		} finally {
			updatingScrollBar = false;
		}
		if (pane != null) {
			pane.repaint();
		}
	}

	public void setPosition(Double position) {
		setPosition(position == null ? Double.NaN : position.doubleValue());
	}
}
