/*
 * A ClcIcon that serves one Swing icon, given directly or loaded by resource path.
 */
package com.zalvevio.api.free.gui.icon;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class SimpleClcIcon extends ClcIcon {

    private String path;

    private Icon icon = null;

    public SimpleClcIcon(String relativeResourcePath)
    {
        this.path = relativeResourcePath;
    }

    public SimpleClcIcon(Icon icon) {
        this.icon = icon;
    }

    @Override
    public Icon deriveIconVariant(ClcIconSize size, ClcIconType type)
    {
        // Size and type are ignored. When counter is 0 a held icon is reused, otherwise the icon
        // is reloaded from path.
        if (counter == 0) { if (icon != null) return icon; }
        ClassLoader cl = getClass().getClassLoader();
        icon = new ImageIcon(cl.getResource(path));
        return icon;
    }
}
