/*
 * Action that flips the collapsed state of a node through the editor: it reads the current state
 * and sets the opposite. It is enabled only for a non-null node that is not a leaf. Its name is
 * chosen from the same editor state at the moment the name is requested.
 */
package com.zalvevio.plugins.editors.graphics.tree.actions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.plugins.editors.graphics.tree.TreeEditorIF;

import java.awt.event.ActionEvent;

/**
 * Collapses the subtree below a node, or expands it again when it is collapsed.
 */
public class ToggleCollapseAction extends ClcAction {

    private static final long serialVersionUID = 8807375062718231953L;

    private final TreeEditorIF editor;
    private final PhyloNode node;

    public ToggleCollapseAction(TreeEditorIF editor, PhyloNode node) {
        this.editor = editor;
        this.node = node;
        setEnabled(node != null && !node.isLeaf());
    }

    protected void execute(ActionEvent e) throws Exception {
        if (node == null || node.isLeaf()) {
            return;
        }
        // A collapsed node is expanded and an expanded node is collapsed. The editor holds the
        // state, not the node.
        editor.setCollapsed(node, !editor.isCollapsed(node));
    }

    public boolean appliesTo(Class<?>[] classes) {
        return false;
    }

    public String getName() {
        // The null test comes first, so a null node is never passed to the editor.
        return node != null && editor.isCollapsed(node) ? "" : "";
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
        return "toggle_collapse_action";
    }
}
