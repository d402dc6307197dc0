package com.zalvevio.api.free.gui.icon;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Provides a generic empty icon of arbitrary size
 */
public final class EmptyIcon extends ClcIcon {

    /**
     * Singleton
     */
    private static ClcIcon instance = new EmptyIcon();

    /**
     * Creates EmptyIcon
     */
    public EmptyIcon() {
        super();
    }

    /**
     * Gets the intance
     * @return The shared empty icon
     */
    public static ClcIcon getInstance() {
        return instance;
    }

    /**
     * 
     * @param size
     * @param type
     * @return
     */
    @Override
    public Icon deriveIconVariant(ClcIconSize size, ClcIconType type) {
        final int iconSize = size.getSize();
        return new Icon() {

            public int getIconHeight() {
                return iconSize;
            }

            public int getIconWidth() {
                return iconSize;
            }

            public void paintIcon(Component c, Graphics g, int x, int y) {
                // Do nothing
            }
        };

    }
}
