/*
 * Action that renames a node. It shows an edit dialog filled with the node's sequence name and, on
 * confirmation, sets the trimmed text as the new name. It is enabled for any non-null node.
 * execute returns early for a null node, a cancelled dialog or a name equal to the current one.
 */
package com.zalvevio.plugins.editors.graphics.tree.actions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.gui.dialog.EditDialog;
import com.zalvevio.plugins.editors.graphics.tree.TreeEditorIF;

import java.awt.event.ActionEvent;

/**
 * Renames a node of the tree.
 */
public class ChangeLabelAction extends ClcAction {

    private static final long serialVersionUID = -1870406946402231874L;

    private final TreeEditorIF editor;
    private final PhyloNode node;

    public ChangeLabelAction(TreeEditorIF editor, PhyloNode node) {
        this.editor = editor;
        this.node = node;
        setEnabled(node != null);
    }

    protected void execute(ActionEvent e) throws Exception {
        if (node == null) {
            return;
        }
        EditDialog dialog = new EditDialog(getManager().getMainFrame(), node.getSeqName(), getName());
        dialog.setVisible(true);
        if (dialog.getLastUserResponse() != ClcDialog.USER_CONFIRMED) {
            return;
        }
        // Trimming happens before the comparison, so " A " against a current name "A" counts as
        // unchanged and sets nothing. Text of only spaces trims to an empty name and is still set
        // if it differs.
        String name = dialog.getText().trim();
        if (name.equals(node.getSeqName())) {
            return;
        }
        node.setSeqName(name);
    }

    public boolean appliesTo(Class<?>[] classes) {
        return false;
    }

    public String getName() {
        return "";
    }

    public boolean isInMenu() {
        return false;
    }

    public boolean isInToolBar() {
        return false;
    }

    public int getPreferredMenuLocation() {
        return 0;
    }

    public double getVersion() {
        return 1.0;
    }

    public String getClassKey() {
        return "change_label_action";
    }
}
