package com.zalvevio.api.free.gui.tree;

import com.zalvevio.api.free.actions.framework.toolbar.ClipBoardSupport;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * A tree that offers the clipboard operations of the workbench on its
 * selection. The clipboard actions are updated when the selection or the
 * focus changes.
 */
public abstract class ClipTree extends JTree implements ClipBoardSupport.ClipOperationTarget {

	private static final long serialVersionUID = -1985094632160532266L;

	protected final WorkbenchManager manager;

	public ClipTree(WorkbenchManager manager) {
		this.manager = manager;
		ClipBoardSupport.installClipActions(this);
		// The enabled state of the clipboard actions depends on this tree. It is recomputed on
		// each selection change and when the tree gains focus.
		addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				updateClipBoardActions();
			}
		});
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				updateClipBoardActions();
			}
		});
	}

	/**
	 * @return whether the operation can be done on the selection; by default
	 *         whether anything is selected
	 */
	@Override
	public boolean canDoClipOperation(String operation) {
		// Subclasses may narrow this per operation. With nothing selected, every operation is
		// refused.
		return getSelectionCount() > 0;
	}

	/**
	 * Deletes the selected nodes.
	 */
	@Override
	public abstract void deleteSelection();

	private void updateClipBoardActions() {
		// When the manager or its action manager is missing, nothing is updated.
		if (manager != null && manager.getActionManager() != null) {
			manager.getActionManager().updateClipBoardActions();
		}
	}
}
