package com.zalvevio.api.clc.graphics.framework;

import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.border.Border;

/**
 * Layout manager for a ClcScrollPane.
 */
public class ClcScrollPaneLayout implements LayoutManager {
	/**
	 * A rather trivial implementation. Components are not tracked by this layout.
	 */
	public void removeLayoutComponent(Component comp) {
	}

	/**
	 * A rather trivial implementation. Components are not tracked by this layout.
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	/**
	 * Returns a fixed minimum size.
	 */
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(80, 80);
	}

	/**
	 * Returns a fixed preferred size.
	 */
	public Dimension preferredLayoutSize(Container parent) {
		return new Dimension(80, 80);
	}

	/**
	 * This method is the meat of the layout process and consists mainly of finding out how much space is available for viewing the components and determining if scrollbars are needed.
	 * It has the helper methods isRoom, getSizes, placeViews and placeScrollbars.
	 */
	public void layoutContainer(Container parent) {
		ClcScrollPane pane = (ClcScrollPane) parent;
		// get the views..
		List<ClcCanvasView> views = pane.getViews();
		// ...and the scrollers for the ViewBounds
		List<ViewBounds> horizontal = pane.getHorizontalViewBounds();
		List<ViewBounds> vertical = pane.getVerticalViewBounds();
		// zoom factor used to scale the step amounts of the scrollbars
		double factor = pane.getCanvas().getZoomFactor();
		// just some sizes to help with calculations - all scrollbars are assumed same size
		int thickness = horizontal.get(0).scrollBar.getPreferredSize().height;
		// Thickness and width are read from the first entry only, so both lists must be non-empty
		// or get(0) throws.
		int width = vertical.get(0).scrollBar.getPreferredSize().width;
		int padH = parent.getHeight();
		int padW = parent.getWidth();
		int startX = 0;
		int startY = 0;

		// The cast assumes the parent is a JComponent, which holds for a ClcScrollPane.
		Border border = ((JComponent) parent).getBorder();
		if (border != null) { // if there is a border, make room for it.
			// padH is now a measure of the actual available height
			// padW is now a measure of the actual available width
			Insets insets = border.getBorderInsets(parent);
			padH = padH - insets.top - insets.bottom;
			padW = padW - insets.left - insets.right;
			startX = insets.left;
			startY = insets.top;
		}

		// then we have the actual layout algorithm.
		// it uses the helper method isRoom() to determine if space is available for displaying all the components.
		boolean hScroll = pane.isReserveSpaceForHorizontalScrollBars();
		if (!hScroll) {
			// A bar reserved by the pane is kept even when the content fits.
			hScroll = !isRoom(horizontal, padW);
		}
		boolean vScroll = pane.isReserveSpaceForVerticalScrollBars();
		if (!vScroll) {
			vScroll = !isRoom(vertical, padH);
		}
		// Only one recheck is needed: if both bars are already needed, neither can remove the
		// other, and if neither is needed no extra space is taken.
		if (!hScroll && vScroll) { // the vertical scrollbar takes width, so check the horizontal one again
			hScroll = !isRoom(horizontal, padW - width);
		} else if (hScroll && !vScroll) { // the horizontal scrollbar takes height, so check the vertical one again
			vScroll = !isRoom(vertical, padH - thickness);
		}
		// the displayable area is decreased by the needed scrollbars
		if (hScroll) {
			padH -= thickness;
		}
		if (vScroll) {
			padW -= width;
		}
		int[] colWidths = getSizes(horizontal, padW); // get the widths
		int[] rowHeights = getSizes(vertical, padH); // get the heights
		placeViews(views, startX, startY, colWidths, rowHeights); // place the views
		placeScrollbars(horizontal, startX, colWidths, startY + padH, factor, pane); // place the horizontal scrollbars at the bottom of the window
		placeScrollbars(vertical, startY, rowHeights, startX + padW, factor, pane); // place the vertical scrollbars in the right of the window
	}

	/**
	 * Helper method to find out if space for displaying all the components are available.
	 * @param bounds all the ViewBounds of the components to display.
	 * @param space available space for displaying the components.
	 * @return true if there is room for all the components in bounds.
	 */
	private boolean isRoom(List<ViewBounds> bounds, int space) {
		int total = 0;
		for (ViewBounds vb : bounds) {
			total += vb.getSize();
		}
		return total <= space;
	}

	/**
	 * Helper method to place the views in the given amounts of pixels.
	 * @param allViews the views to place.
	 * @param startX x position to start at.
	 * @param startY y position to start at.
	 * @param colWidths widths of the columns of the grid.
	 * @param rowHeights heights of the rows of the grid.
	 */
	private void placeViews(List<ClcCanvasView> allViews, int startX, int startY, int[] colWidths, int[] rowHeights) {
		Iterator<ClcCanvasView> vit = allViews.iterator();
		int bottom = startY;
		for (int row = 0; row < rowHeights.length; row++) {
			int left = startX;
			for (int col = 0; col < colWidths.length; col++) {
				// The views must be ordered row by row and number at least rows times columns, or
				// next() throws.
				Component nextComp = vit.next();
				nextComp.setBounds(left, bottom, colWidths[col], rowHeights[row]);
				left += colWidths[col];
			}
			bottom += rowHeights[row];
		}
	}

	/**
	 * Helper method to place one set of scrollbars (either horizontal or vertical, but not both).
	 * @param bounds the bounds of the scrollbars to place.
	 * @param leftEdge position of the left edge for placing the bar.
	 * @param sizes sizes of the bars to place (measured in pixels).
	 * @param bottom the lower edge of the view (equivalent to the smallest y value visible in the view)
	 * @param factor zoom factor used to scale the step amount
	 * @param pane the scroll pane being laid out
	 */
	private void placeScrollbars(List<ViewBounds> bounds, int leftEdge, int[] sizes, int bottom, double factor, ClcScrollPane pane) {
		// place the scrollbars:
		int left = leftEdge;
		List<ViewBounds> allVisibleBounds = bounds;
		Iterator<ViewBounds> boundsIterator = allVisibleBounds.iterator();
		for (int cnt = 0; cnt < sizes.length; cnt++) {
			ViewBounds viewBounds = boundsIterator.next();
			double value = viewBounds.getPosition();
			JScrollBar scroll = viewBounds.scrollBar;

			// The bar is shown only when the content is larger than the pixels given to it.
			scroll.setVisible(viewBounds.getSize() > sizes[cnt]);

			double maxAmount = Math.min(viewBounds.getSize(), sizes[cnt]);
			DoubleBoundedRangeModel model = (DoubleBoundedRangeModel) scroll.getModel();
			// The extent is capped at the content size so a view larger than its content cannot
			// set an extent past the maximum.
			model.setDoubleRangeProperties(0, maxAmount, viewBounds.getSize(), false);
			scroll.setUnitIncrement(model.toInt(pane.getStepAmount() * factor));
			// One block step moves a page less one unit step, so a unit-sized part of the old page
			// stays in view.
			scroll.setBlockIncrement(model.toInt(maxAmount - pane.getStepAmount() * factor));
			// The position is read before the range is reset and put back afterwards, so a
			// relayout keeps the scroll position.
			viewBounds.setPosition(value);

			if (scroll.getOrientation() == Adjustable.HORIZONTAL) {
				scroll.setBounds(left, bottom, sizes[cnt], scroll.getPreferredSize().height);
			} else {
				// For vertical bars the axes swap: bottom is the x position and left runs down the
				// y axis.
				scroll.setBounds(bottom, left, scroll.getPreferredSize().width, sizes[cnt]);
			}
			ViewBoundsDragger dragger = viewBounds.dragger;
			if (dragger != null) {
				dragger.setBounds();
			}
			left += sizes[cnt];
		}
		allVisibleBounds = bounds;
		// Visibility is set in a second pass, after every dragger has new bounds.
		for (Iterator<ViewBounds> vbit = allVisibleBounds.iterator(); vbit.hasNext();) {
			ViewBounds viewBounds = vbit.next();
			ViewBoundsDragger dragger = viewBounds.dragger;
			if (dragger != null) {
				viewBounds.dragger.setVisibility();
			}

		}
	}

	/**
	 * Helper method to get the actual amount of pixels each view should get from its size.
	 * @param bounds the ViewBounds of the views
	 * @param totalSize the available space
	 * @return the sizes of the viewes measured in pixels.
	 */
	private int[] getSizes(List<ViewBounds> bounds, int totalSize) {
		int totalLeft = totalSize;
		List<ViewBounds> list = new ArrayList<ViewBounds>(bounds);
		// rubber bounds first, then by size, then by number
		Collections.sort(list, new Comparator<ViewBounds>() {

			public int compare(ViewBounds arg0, ViewBounds arg1) {
				int result = 0;
				if (arg0.isRubber()) {
					if (arg1.isRubber()) {
						result = Double.compare(arg0.getSize(), arg1.getSize());
					} else {
						result = -1;
					}
				} else {
					if (arg1.isRubber()) {
						result = 1;
					} else {
						result = Double.compare(arg0.getSize(), arg1.getSize());
					}
				}
				if (result == 0) {
					result = arg0.num - arg1.num;
				}
				return result;
			}

		});
		double totalWeight = 0;
		for (Iterator<ViewBounds> vbit = list.iterator(); vbit.hasNext();) {
			ViewBounds viewBounds = vbit.next();
			totalWeight += viewBounds.getWeight();
		}
		// Sizes are indexed by num rather than by sorted order, so num must run from 0 to
		// bounds.size() - 1 without gaps.
		int[] sizes = new int[bounds.size()];
		for (Iterator<ViewBounds> vbit = list.iterator(); vbit.hasNext();) {
			ViewBounds viewBounds = vbit.next();
			int theoreticSize = (int) Math.round((viewBounds.getWeight() / totalWeight) * totalLeft);
			// A rubber bound keeps its weighted share even beyond its content size; a fixed bound
			// is capped at its content size, rounded up.
			if (theoreticSize > (viewBounds.isRubber() ? theoreticSize : viewBounds.getSize())) {
				theoreticSize = (int) Math.ceil(viewBounds.getSize());
			}
			sizes[viewBounds.num] = theoreticSize;
			totalLeft -= theoreticSize;
			// Dropping the used weight makes each later share relative to what is left, e.g.
			// weights 1,1,2 over 100 give 25, then 25 of 75, then 50 of 50.
			totalWeight -= viewBounds.getWeight();
		}
		// Whatever rounding leaves over goes to the last entry by original order, so the sizes
		// always add up to totalSize.
		sizes[bounds.size() - 1] += totalLeft;
		return sizes;
	}

}
