package com.zalvevio.framework.action;

import com.zalvevio.api.free.actions.framework.DefaultClcAction;

import java.awt.event.ActionEvent;

/**
 * Leaves the program as closing the main window does (unsaved work is asked for first);
 * the preferences dialog runs it when a changed preference takes effect only at the next start.
 */
public class ExitAction extends DefaultClcAction {

	private static final long serialVersionUID = 5046216311735962117L;

	@Override
	public String getName() {
		return "";
	}

	@Override
	public String getClassKey() {
		return getClass().getName();
	}

	@Override
	public boolean isInMenu() {
		// Kept out of the menus.
		return false;
	}

	@Override
	protected void execute(final ActionEvent e) {
		// Takes the same exit path as closing the main window.
		getManager().exitWorkbench(true);
	}
}
