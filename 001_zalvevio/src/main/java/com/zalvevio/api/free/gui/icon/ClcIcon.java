package com.zalvevio.api.free.gui.icon;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/*******************************************************************************
 *
 * The {@code ClcIcon} has support for consistent sizing and type
 * representation.
 *
 * A {@code ClcIcon} must be derived so that any consideration in regards
 * to size and type can be controlled
 *
 *
 ******************************************************************************/
public abstract class ClcIcon implements Icon {

    /**
     * Derives an instance of Swing icon with given type and size
     * @param size
     * @param type
     * @return
     */
    public abstract Icon deriveIconVariant(ClcIconSize size, ClcIconType type);

    /**
     * Derives the default variant (16x16, NORMAL)
     *
     * Caution: It is better to specify desired size and type
     * by calling deriveIconVariant(ClcIconSize size, ClcIconType type)
     * {@link ClcIcon#deriveIconVariant(ClcIconSize, ClcIconType)}
     *
     * @return derived variant
     */
    @Deprecated
    public final Icon deriveDefaultVariant() {
        return deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL);
    }

    /**
     * Swing Icon methodset
     * @return Default icon height. Returns 16 as default
     */
    @Override
    public int getIconHeight() {
        return 16;
    }

    /**
     * Swing Icon methodset
     * @return Default icon width. Returns 16 as default
     */
    @Override
    public int getIconWidth() {
        return 16;
    }

    /**
     * Swing Icon methodset
     * @param c
     * @param g
     * @param x
     * @param y
     */
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL).paintIcon(c, g, x, y);
    }

    /**
     * Shared counter read by the icon classes to select their branches
     */
    public static int counter=0;
}
