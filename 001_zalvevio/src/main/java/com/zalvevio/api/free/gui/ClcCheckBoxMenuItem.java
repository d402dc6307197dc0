/*
 * A check box menu item built from a ClcAction: the item's selected mode reads and writes the
 * check box state, and its disabled icon is derived from the action's application icon as a
 * 16-pixel disabled variant.
 */
package com.zalvevio.api.free.gui;

import com.zalvevio.api.free.actions.framework.ActionModeComponent;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

/**
 * A menu item with a check box.
 */
public final class ClcCheckBoxMenuItem extends JCheckBoxMenuItem implements ActionModeComponent {
	
	private static final long serialVersionUID = 4772784189872799292L;

	/** Needed to get checkbox menu icons for application icons */
	Action clcAction;
	
	public ClcCheckBoxMenuItem(ClcAction a) {
		super(a);
		// The component name comes from the action's class key.
		this.setName(a.getClassKey());
		clcAction = a;
	}

	@Override
	public void setSelectedMode(boolean selected) {
		setState(selected);
	}

	@Override
	public boolean getSelectedMode() {
		return getState();
	}
	
	@Override
	public Icon getDisabledIcon() {
		// The field is typed as Action, so the check and cast are needed; when it fails (including
		// when the field is null), Swing's default disabled icon is used.
		if(clcAction instanceof ClcAction) {
			Icon icon = ((ClcAction) clcAction).getApplicationIcon().deriveIconVariant(ClcIconSize.size16, ClcIconType.DISABLED);
	        return icon;
		}
		return super.getDisabledIcon();
	}
}
