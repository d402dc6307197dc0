package com.zalvevio.api.clc.graphics;

import java.awt.event.MouseEvent;

/**
 * Told when the user asks for the context menu of a canvas.
 */
public interface CanvasListener {

	/**
	 * The event's x and y place the menu in the coordinates of the editor's scroll pane.
	 */
	public void popup(MouseEvent e);
}
