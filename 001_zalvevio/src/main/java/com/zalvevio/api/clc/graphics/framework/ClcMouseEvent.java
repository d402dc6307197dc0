package com.zalvevio.api.clc.graphics.framework;

import java.awt.event.MouseEvent;

/**
 * A mouse event that carries the position in drawing coordinates, with double precision, besides
 * the pixel position on its component (where popups and tool tips are shown).
 */
public class ClcMouseEvent extends MouseEvent {

	private static final long serialVersionUID = 1L;

	private final double doubleX;
	private final double doubleY;

	public ClcMouseEvent(MouseEvent e, double x, double y) {
		// The pixel position is taken from the source event unchanged, so popups and tool tips
		// stay placed on the component.
		super(e.getComponent(), e.getID(), e.getWhen(), e.getModifiersEx(), e.getX(), e.getY(), e.getXOnScreen(), e.getYOnScreen(), e.getClickCount(), e.isPopupTrigger(), e.getButton());
		this.doubleX = x;
		this.doubleY = y;
		// The MouseEvent constructor starts unconsumed, so a consumed source stays consumed in the
		// copy.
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
