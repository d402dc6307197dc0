package com.zalvevio.framework.action;

import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.actions.framework.toolbar.ClipBoardAction;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Pastes the clipboard into the component that has the keyboard focus;
 * the action manager hands it out as {@link com.zalvevio.api.free.actions.framework.ActionManager#getPasteAction()}.
 */
public class PasteAction extends ClipBoardAction {

	private static final long serialVersionUID = -1524999172916284580L;

	public PasteAction() {
		super(KEYID_PASTE, "");
		// Position 30 puts Paste between Copy (20) and Delete (40).
		setMenuLoc(30);
	}

	@Override
	public void init(final WorkbenchManager manager) {
		super.init(manager);
		// The platform menu shortcut key plus V.
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		StaticActionGroupDefinitions.EDIT_ORGANIZE_GROUP.addAction(this);
	}
}
