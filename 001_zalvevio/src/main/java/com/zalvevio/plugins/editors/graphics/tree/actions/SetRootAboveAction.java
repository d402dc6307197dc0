/*
 * Action that roots the tree at the midpoint of the branch above a node that is not an orphan.
 * Inside one attended event it creates a node, gives it half the branch length, and inserts it
 * above the chosen node. It then hands the new node to SetRootHereAction.rootAt, which makes it
 * the root and merges the old root's two branches if the old root is left with one child.
 */
package com.zalvevio.plugins.editors.graphics.tree.actions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.plugins.editors.graphics.tree.TreeEditorIF;

import java.awt.event.ActionEvent;

/**
 * Roots the tree on the branch above a node: a new node is inserted halfway along the branch
 * and becomes the root.
 */
public class SetRootAboveAction extends ClcAction {

    private static final long serialVersionUID = -3620153342806715408L;

    private final TreeEditorIF editor;
    private final PhyloNode node;

    public SetRootAboveAction(TreeEditorIF editor, PhyloNode node) {
        this.editor = editor;
        this.node = node;
        setEnabled(node != null && !node.isOrphan());
    }

    protected void execute(ActionEvent e) throws Exception {
        if (node == null || node.isOrphan()) {
            return;
        }
        PhyloTree tree = node.getTree();
        // attendEventStart and attendEventEnd bracket all three steps as one event. The finally
        // block ends the event even when a step throws.
        tree.attendEventStart(getName());
        try {
            PhyloNode newRoot = new PhyloNode(tree);
            // the branch is split in two halves: insertNodeAbove subtracts the new node's length
            newRoot.setBranchLength(node.getBranchLength() / 2);
            node.insertNodeAbove(newRoot);
            // rootAt takes the tree's root at this moment as the old root it may streamline, so it
            // must run after the insertion.
            SetRootHereAction.rootAt(newRoot);
        } finally {
            tree.attendEventEnd();
        }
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
        return "set_root_above_action";
    }
}
