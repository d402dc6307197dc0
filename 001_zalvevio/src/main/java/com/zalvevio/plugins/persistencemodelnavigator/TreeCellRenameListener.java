/*
 * Commits an in-place rename from the tree editor to the persistence model. When editing stops, it
 * reads and trims the editor's value, then asks the parent container of the edited node's
 * structure to rename that child. A failure is shown in an error dialog, and a cancelled edit
 * changes nothing.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * Renames the structure of the edited node when the in-place editing of the project tree ends.
 */
class TreeCellRenameListener implements CellEditorListener {

    final ModelTreeCellEditor editor;
    final JTree tree;

    TreeCellRenameListener(ModelTreeCellEditor editor, JTree tree) {
        this.editor = editor;
        this.tree = tree;
    }

    @Override
    public void editingStopped(ChangeEvent e) {
        // The node comes from the editor's own field, so the editor must still hold the edited
        // node when editing stops; with none there is nothing to rename.
        NavigatorNode node = editor.selectedNode;
        if (node == null) {
            return;
        }
        Object value = editor.getCellEditorValue();
        String newName = value == null ? "" : value.toString().trim();
        PersistenceStructure structure = node.getStructure();
        // Blank input, a node without a structure, and an unchanged name are all ignored; e.g.
        // typing "  Reads " over "Reads" trims to "Reads" and returns here.
        if (structure == null || newName.length() == 0 || newName.equals(structure.getName())) {
            return;
        }
        PersistenceContainer parent = structure.getParent();
        // A structure without a parent container has no one to rename it, so it is left as is.
        if (parent == null) {
            return;
        }
        try {
            parent.renameChild(structure, newName);
        } catch (PersistenceExceptionUnchecked ex) {
            JOptionPane.showMessageDialog(tree, ex.getMessage(), "", JOptionPane.ERROR_MESSAGE);
        }
        tree.repaint();
    }

    @Override
    public void editingCanceled(ChangeEvent e) {
    }
}
