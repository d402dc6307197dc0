package com.zalvevio.plugins.editors.graphics.tree.actions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.plugins.editors.graphics.tree.TreeEditorIF;

import java.awt.event.ActionEvent;

/**
 * Roots the tree at a node, keeping its unrooted topology.
 */
public class SetRootHereAction extends ClcAction {

    private static final long serialVersionUID = 4923014761170032615L;

    private final TreeEditorIF editor;
    private final PhyloNode node;

    public SetRootHereAction(TreeEditorIF editor, PhyloNode node) {
        this.editor = editor;
        this.node = node;
        // Enabled only for a non-null node that is not an orphan. execute repeats the test before
        // changing anything.
        setEnabled(node != null && !node.isOrphan());
    }

    protected void execute(ActionEvent e) throws Exception {
        if (node == null || node.isOrphan()) {
            return;
        }
        // rooting and streamlining are one edit, so one Undo takes them back
        node.getTree().attendEventStart(getName());
        try {
            rootAt(node);
        } finally {
            // Closed in finally, so the event ends even when rootAt throws.
            node.getTree().attendEventEnd();
        }
    }

    /** Roots the tree at the node; the old root, left with one child, has its two branches made one. */
    static void rootAt(PhyloNode node) {
        // Opens no event of its own. Callers wrap it with their other edits, as SetRootAboveAction
        // does, so a single Undo reverts all of them. The old root must be read before the root
        // moves.
        PhyloNode oldRoot = node.getTree().getRoot();
        // When node already is the root, oldRoot equals node and nothing is streamlined.
        node.setRootHere();
        // the old root is left with one child: its two branches become one
        if (oldRoot != node && oldRoot.getChildCount() == 1) {
            oldRoot.streamline();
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
        return "set_root_here_action";
    }
}
