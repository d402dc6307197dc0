package com.zalvevio.framework.action;

import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.actions.framework.toolbar.ClipBoardAction;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Copies the selection of the component that has the keyboard focus to the clipboard;
 * the action manager hands it out as {@link com.zalvevio.api.free.actions.framework.ActionManager#getCopyAction()}.
 */
public class CopyAction extends ClipBoardAction {

	private static final long serialVersionUID = -585348675237161068L;

	public CopyAction() {
		super(KEYID_COPY, "");
		// Position 20 puts Copy after Cut (10) and before Paste (30) and Delete (40) in the same
		// group.
		setMenuLoc(20);
	}

	@Override
	public void init(final WorkbenchManager manager) {
		// The base init comes first; the shortcut and the group entry come after it.
		super.init(manager);
		// The platform menu shortcut key plus C: Ctrl on most systems, Command on macOS.
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		StaticActionGroupDefinitions.EDIT_ORGANIZE_GROUP.addAction(this);
	}
}
