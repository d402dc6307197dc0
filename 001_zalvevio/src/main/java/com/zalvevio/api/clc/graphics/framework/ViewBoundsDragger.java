/*
 * Draws a thin gray handle on the edge between two neighbouring bands of a ClcScrollPane and lets
 * the user resize them by dragging it. A press records the mouse's screen position and both bands'
 * weights. Each drag turns the pixel distance moved into a weight change and keeps the two
 * weights' sum fixed, so the other bands keep their share. setBounds and setVisibility read the
 * bands' scroll bar geometry, so they give sensible results only after the pane has laid those
 * scroll bars out.
 */
package com.zalvevio.api.clc.graphics.framework;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

/**
 * A thin handle at the end (right or bottom edge) of a band of a ClcScrollPane; dragging it
 * moves space from the next band to this one by changing the two bands' weights.
 */
public class ViewBoundsDragger extends JComponent {

	private static final long serialVersionUID = 1L;
	private static final int THICKNESS = 4;

	private final ClcScrollPane pane;
	private final ViewBounds bounds;
	private final ViewBounds next;
	private int pressed;
	private double startWeight;
	private double startNextWeight;

	public ViewBoundsDragger(ClcScrollPane pane, ViewBounds bounds, ViewBounds next) {
		this.pane = pane;
		this.bounds = bounds;
		this.next = next;
		setCursor(Cursor.getPredefinedCursor(bounds.isHorizontal() ? Cursor.E_RESIZE_CURSOR : Cursor.S_RESIZE_CURSOR));
		MouseInputAdapter listener = new MouseInputAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Screen coordinates are used because the handle itself moves as the pane relays
				// out; component-relative coordinates would shift under the mouse mid-drag.
				pressed = position(e);
				startWeight = ViewBoundsDragger.this.bounds.getWeight();
				startNextWeight = ViewBoundsDragger.this.next.getWeight();
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				// The pixel length of both bands together is the space that their combined weight
				// shares out.
				int size = ViewBoundsDragger.this.bounds.isHorizontal() ? ViewBoundsDragger.this.bounds.scrollBar.getWidth()
						+ ViewBoundsDragger.this.next.scrollBar.getWidth() : ViewBoundsDragger.this.bounds.scrollBar.getHeight()
						+ ViewBoundsDragger.this.next.scrollBar.getHeight();
				// With no pixels to share, the division below would give infinity or NaN weights,
				// so the drag is ignored.
				if (size <= 0) {
					return;
				}
				double total = startWeight + startNextWeight;
				// Example: weights 1 and 1 (total 2), size 400 px, mouse moved 100 px gives moved
				// = 100 * 2 / 400 = 0.5, so the weights become 1.5 and 0.5.
				double moved = (position(e) - pressed) * total / size;
				// Keeps each band at least 5% of the pair's total, e.g. between 0.1 and 1.9 when
				// the total is 2.
				double w = Math.max(0.05 * total, Math.min(0.95 * total, startWeight + moved));
				ViewBoundsDragger.this.bounds.setWeight(w);
				ViewBoundsDragger.this.next.setWeight(total - w);
				ViewBoundsDragger.this.pane.revalidate();
				ViewBoundsDragger.this.pane.repaint();
			}
		};
		addMouseListener(listener);
		addMouseMotionListener(listener);
	}

	private int position(MouseEvent e) {
		return bounds.isHorizontal() ? e.getXOnScreen() : e.getYOnScreen();
	}

	/**
	 * Places the handle at the end of its band's views.
	 */
	public void setBounds() {
		if (bounds.isHorizontal()) {
			// Centres the handle on the band's right edge and runs it from the top down to the
			// scroll bar's y.
			int x = bounds.scrollBar.getX() + bounds.scrollBar.getWidth() - THICKNESS / 2;
			setBounds(x, 0, THICKNESS, bounds.scrollBar.getY());
		} else {
			int y = bounds.scrollBar.getY() + bounds.scrollBar.getHeight() - THICKNESS / 2;
			// Centres the handle on the band's bottom edge and runs it from the left up to the
			// scroll bar's x.
			setBounds(0, y, bounds.scrollBar.getX(), THICKNESS);
		}
	}

	/**
	 * Shows the handle only while both bands have room on the pane.
	 */
	public void setVisibility() {
		boolean room = bounds.isHorizontal() ? bounds.scrollBar.getWidth() > 0 && next.scrollBar.getWidth() > 0
				: bounds.scrollBar.getHeight() > 0 && next.scrollBar.getHeight() > 0;
		setVisible(room);
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(Color.GRAY);
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
