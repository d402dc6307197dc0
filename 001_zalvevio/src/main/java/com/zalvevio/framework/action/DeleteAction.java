package com.zalvevio.framework.action;

import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.actions.framework.toolbar.ClipBoardAction;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Deletes the selection of the component that has the keyboard focus;
 * the action manager hands it out as {@link com.zalvevio.api.free.actions.framework.ActionManager#getDeleteAction()}.
 */
public class DeleteAction extends ClipBoardAction {

	private static final long serialVersionUID = -1487292288384090667L;

	public DeleteAction() {
		super(KEYID_DELETE, "");
		// Position 40 places Delete after Cut, Copy and Paste (10, 20, 30).
		setMenuLoc(40);
	}

	@Override
	public void init(final WorkbenchManager manager) {
		super.init(manager);
		// Plain Delete with no modifier (0), unlike the other clipboard actions.
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		StaticActionGroupDefinitions.EDIT_ORGANIZE_GROUP.addAction(this);
	}
}
