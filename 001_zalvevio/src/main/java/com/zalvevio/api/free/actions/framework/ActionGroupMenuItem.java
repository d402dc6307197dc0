/*
 * Menu item for an action group whose disabled icon is a 16-pixel disabled variant of the action's
 * application icon, or the Swing default when there is none.
 */
package com.zalvevio.api.free.actions.framework;

import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * A menu item that derives its disabled icon from the application icon of the action.
 */
class ActionGroupMenuItem extends JMenuItem {

	private static final long serialVersionUID = -2933833345144817558L;
	final ActionGroup group;
	final ClcAction clcAction;

	ActionGroupMenuItem(ActionGroup group, Action action,
			ClcAction clcAction) {
		super(action);
		this.group = group;
		this.clcAction = clcAction;
	}

    @Override
    public Icon getDisabledIcon() {
        Icon editionIcon = clcAction.getApplicationIcon();
        // getApplicationIcon caches its result on first call, so the second call returns the icon
        // just null-checked.
        return editionIcon != null ? clcAction.getApplicationIcon().
            deriveIconVariant(ClcIconSize.size16, ClcIconType.DISABLED) :
            super.getDisabledIcon();
    }
}
