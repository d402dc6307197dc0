package com.zalvevio.api.clc.graphics.framework;

import java.awt.event.MouseWheelEvent;

/**
 * A mouse wheel event that carries the position in drawing coordinates, with double precision, besides
 * the pixel position on its component, as {@link ClcMouseEvent} does.
 */
public class ClcMouseWheelEvent extends MouseWheelEvent {

	private static final long serialVersionUID = 1L;

	private final double doubleX;
	private final double doubleY;

	public ClcMouseWheelEvent(MouseWheelEvent e, double x, double y) {
		// The wheel data, including the precise rotation, is copied so listeners can scroll by the
		// same amount as for the source.
		super(e.getComponent(), e.getID(), e.getWhen(), e.getModifiersEx(), e.getX(), e.getY(),
				e.getXOnScreen(), e.getYOnScreen(), e.getClickCount(), e.isPopupTrigger(),
				e.getScrollType(), e.getScrollAmount(), e.getWheelRotation(), e.getPreciseWheelRotation());
		this.doubleX = x;
		this.doubleY = y;
		// Consumption is carried over as in ClcMouseEvent: the superclass constructor starts
		// unconsumed.
		if (e.isConsumed()) {
			consume();
		}
	}

	public double getDoubleX() {
		return doubleX;
	}

	public double getDoubleY() {
		return doubleY;
	}
}
