package com.zalvevio.api.free.gui.icon;

import javax.swing.Icon;

/**
 * {@code ChangeableIcon} is an icon that can be changed
 * (does not work for variants of the icon)
 */
public interface ChangeableIcon {

    /**
     * This new icon replaces (only for DefaulClcIcon) the current icon (all derived variants)
     * Use only if you are sure the icon hasn't been derived yet
     * @param newIcon
     */
     void changeIcon(Icon newIcon);

    /**
     * This path replaces (only for DefaulClcIcon) the current icon path (all derived variants)
     * Use only if you are sure the icon hasn't been derived yet
     * @param newIconPath
     */
    public void changeIcon(String newIconPath);

}
