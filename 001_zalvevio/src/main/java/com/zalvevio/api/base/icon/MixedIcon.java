package com.zalvevio.api.base.icon;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon drawn as a base icon with an overlay icon painted on top of it (both from the same corner).
 */
public class MixedIcon implements Icon {

	private final Icon base;
	private final Icon overlay;

	public MixedIcon(Icon base, Icon overlay) {
		this.base = base;
		this.overlay = overlay;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// The base is painted first so that the overlay lies on top. Both start at the same
		// corner.
		if (base != null) {
			base.paintIcon(c, g, x, y);
		}
		if (overlay != null) {
			overlay.paintIcon(c, g, x, y);
		}
	}

	@Override
	public int getIconWidth() {
		// The size is the larger of the two icons in each direction. A null icon counts as 0.
		return Math.max(base == null ? 0 : base.getIconWidth(), overlay == null ? 0 : overlay.getIconWidth());
	}

	@Override
	public int getIconHeight() {
		return Math.max(base == null ? 0 : base.getIconHeight(), overlay == null ? 0 : overlay.getIconHeight());
	}
}
