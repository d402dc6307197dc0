package com.zalvevio.framework.action;

import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.actions.framework.toolbar.ClipBoardAction;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Moves the selection of the component that has the keyboard focus to the clipboard;
 * the action manager hands it out as {@link com.zalvevio.api.free.actions.framework.ActionManager#getCutAction()}.
 */
public class CutAction extends ClipBoardAction {

	private static final long serialVersionUID = 2450846610039249960L;

	public CutAction() {
		super(KEYID_CUT, "");
		// Position 10 makes Cut the first of the clipboard actions, ahead of Copy (20).
		setMenuLoc(10);
	}

	@Override
	public void init(final WorkbenchManager manager) {
		super.init(manager);
		// The platform menu shortcut key plus X, so it follows the system's convention.
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_X, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		StaticActionGroupDefinitions.EDIT_ORGANIZE_GROUP.addAction(this);
	}
}
