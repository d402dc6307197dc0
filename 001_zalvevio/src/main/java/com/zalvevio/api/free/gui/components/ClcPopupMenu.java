package com.zalvevio.api.free.gui.components;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * A popup menu that is moved so that it is shown completely on the screen of
 * its invoker, also when it is opened close to the edge of the screen.
 */
public class ClcPopupMenu extends JPopupMenu {

	private static final long serialVersionUID = -6127722366383312740L;

	public ClcPopupMenu() {
		super();
	}

	@Override
	public void show(Component invoker, int x, int y) {
		// An invoker that is not on screen has no screen position to convert, so the location is
		// passed on unchanged.
		if (invoker == null || !invoker.isShowing()) {
			super.show(invoker, x, y);
			return;
		}
		Point location = new Point(x, y);
		SwingUtilities.convertPointToScreen(location, invoker);
		Rectangle screen = screenBounds(invoker);
		Dimension size = getPreferredSize();
		int screenX = location.x;
		int screenY = location.y;
		// Shifted left by the overflow. For example, on a screen 1920 wide at x 0, a popup 300
		// wide asked for at 1800 is shown at 1620.
		if (screenX + size.width > screen.x + screen.width) {
			screenX = screen.x + screen.width - size.width;
		}
		if (screenY + size.height > screen.y + screen.height) {
			screenY = screen.y + screen.height - size.height;
		}
		// Applied after the right and bottom shifts, so a popup larger than the screen starts at
		// its left or top edge.
		screenX = Math.max(screenX, screen.x);
		screenY = Math.max(screenY, screen.y);
		Point shown = new Point(screenX, screenY);
		SwingUtilities.convertPointFromScreen(shown, invoker);
		super.show(invoker, shown.x, shown.y);
	}

	/* The usable area of the screen showing the component */
	private static Rectangle screenBounds(Component component) {
		GraphicsConfiguration configuration = component.getGraphicsConfiguration();
		// Without a configuration the whole default screen is used, and the screen insets are not
		// left out.
		if (configuration == null) {
			Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
			return new Rectangle(0, 0, size.width, size.height);
		}
		Rectangle bounds = configuration.getBounds();
		Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(configuration);
		return new Rectangle(bounds.x + insets.left, bounds.y + insets.top,
				bounds.width - insets.left - insets.right, bounds.height - insets.top - insets.bottom);
	}
}
