/*
 * Action that asks for a new length for the branch above a node, in an edit dialog filled with the
 * current length, and sets it. It is enabled only for a non-null node that is not an orphan, and
 * execute repeats that check. A cancelled dialog, an unchanged value or unreadable text leaves the
 * node untouched; unreadable text shows an error first.
 */
package com.zalvevio.plugins.editors.graphics.tree.actions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.dialog.EditDialog;
import com.zalvevio.plugins.editors.graphics.tree.TreeEditorIF;

import java.awt.event.ActionEvent;

/**
 * Changes the length of the branch above a node.
 */
public class ChangeBranchLabelAction extends ClcAction {

    private static final long serialVersionUID = 2496190517760411340L;

    private final TreeEditorIF editor;
    private final PhyloNode node;

    public ChangeBranchLabelAction(TreeEditorIF editor, PhyloNode node) {
        this.editor = editor;
        this.node = node;
        // The enabled state is fixed from the node when the action is built. execute checks the
        // same condition again and does nothing if it fails.
        setEnabled(node != null && !node.isOrphan());
    }

    protected void execute(ActionEvent e) throws Exception {
        if (node == null || node.isOrphan()) {
            return;
        }
        // The dialog opens with the current length as text; for example, 0.25 appears as "0.25".
        EditDialog dialog = new EditDialog(getManager().getMainFrame(), String.valueOf(node.getBranchLength()), getName());
        dialog.setVisible(true);
        // Any response other than confirmation ends here with no change.
        if (dialog.getLastUserResponse() != ClcDialog.USER_CONFIRMED) {
            return;
        }
        Double length = parseBranchLength(dialog.getText());
        if (length == null) {
            ClcMessages.showError(getManager().getMainFrame(), getName(),
                    "");
            return;
        }
        // An equal value returns without calling setBranchLength, so the node is not touched.
        if (length.doubleValue() == node.getBranchLength()) {
            return;
        }
        node.setBranchLength(length.doubleValue());
    }

    /**
     * Reads a branch length: a number of zero or more, else null.
     */
    static Double parseBranchLength(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Surrounding spaces are trimmed first, so " 1.5 " gives 1.5 and "0" gives 0. "-1" is
            // rejected as negative. "NaN" and "Infinity" are accepted by parseDouble but rejected
            // here.
            double value = Double.parseDouble(text.trim());
            if (Double.isNaN(value) || Double.isInfinite(value) || value < 0) {
                return null;
            }
            return Double.valueOf(value);
        } catch (NumberFormatException ex) {
            // Text that is not a number at all, such as "abc", ends here as null.
            return null;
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
        return "change_branch_label_action";
    }
}
