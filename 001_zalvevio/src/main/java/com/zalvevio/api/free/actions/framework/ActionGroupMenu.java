package com.zalvevio.api.free.actions.framework;

import javax.swing.Icon;
import javax.swing.JMenu;

/**
 * A menu that refreshes its enabled state from the group whenever its icon is requested.
 */
class ActionGroupMenu extends JMenu {

	private static final long serialVersionUID = 3226063790408390970L;
	final ActionGroup group;

	ActionGroupMenu(ActionGroup group, String title) {
		super(title);
		this.group = group;
	}

	@Override
	public Icon getIcon() {
		// Recomputed on each icon request, so the enabled state follows the actions of the group
		// and its descendants without listeners.
		setEnabled(group.calculateEnabled(this));
		return super.getIcon();
	}
}
