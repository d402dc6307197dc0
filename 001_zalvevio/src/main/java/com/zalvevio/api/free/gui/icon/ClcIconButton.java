/*
 * Wraps a ClcIcon in a JButton that shows its size16 NORMAL variant and derives the DISABLED
 * variant whenever Swing asks for the disabled icon.
 */
package com.zalvevio.api.free.gui.icon;

import com.zalvevio.api.base.tools.Platform;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Specialized JButton using a ClcIcon
 */
public final class ClcIconButton extends JButton {

    private static final long serialVersionUID = 8447322835669827703L;
    /**
     * Kept so getDisabledIcon can derive the DISABLED variant on each call.
     */
    private ClcIcon icon;

    /**
     * New button
     * @param text
     * @param icon
     */
    public ClcIconButton(String text, ClcIcon icon) {
        this(text, icon, false);
    }

    /**
     * New button
     * @param text
     * @param icon
     * @param showIconOnMac
     */
    public ClcIconButton(String text, ClcIcon icon, boolean showIconOnMac) {
        super(text);
        this.icon = icon;
        // On Mac the icon is set only when showIconOnMac is true, and on other platforms it is
        // always set, so a Mac button built with the two-argument constructor shows text only.
        if (Platform.getCurrentPlatform() == Platform.MAC && showIconOnMac) {
            setIcon(this.icon.deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL));
        }
        else if (Platform.getCurrentPlatform() != Platform.MAC) {
            setIcon(this.icon.deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL));
        }
    }

    /**
     *
     * @return {@code ClcIcon.deriveIconVariant(ClcIconSize.size16, ClcIconType.DISABLED)}
     */
    @Override
    public Icon getDisabledIcon() {
        return this.icon.deriveIconVariant(ClcIconSize.size16, ClcIconType.DISABLED);
    }

}
