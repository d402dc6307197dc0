/*
 * Handles key presses on a folder editor's table. Enter opens the selected row in the editor's
 * bottom split. Delete runs a DeleteFromTableAction built on the editor's table model.
 */
package com.zalvevio.persistence.editors;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTable;

/**
 * Keys of the folder table: Enter opens the selected element below the folder,
 * Delete removes the selected elements.
 */
class FolderTableKeyListener extends KeyAdapter {

	final FolderEditor editor;

	FolderTableKeyListener(FolderEditor editor) {
		this.editor = editor;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Events from anything but a JTable are ignored, so the cast below cannot fail.
		if (!(e.getComponent() instanceof JTable)) {
			return;
		}
		JTable table = (JTable) e.getComponent();
		int row = table.getSelectedRow();
		// getSelectedRow gives -1 when nothing is selected, and then neither key does anything.
		if (row < 0) {
			return;
		}
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			// Consumed so that the table's own handling of Enter does not also run.
			e.consume();
			editor.openInBottomSplit(row);
		} else if (e.getKeyCode() == KeyEvent.VK_DELETE && editor.tableModel != null) {
			e.consume();
			DeleteFromTableAction action = new DeleteFromTableAction(editor.tableModel);
			// The action needs the manager before perform is called.
			action.init(editor.getManager());
			action.perform(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "delete"));
		}
	}
}
