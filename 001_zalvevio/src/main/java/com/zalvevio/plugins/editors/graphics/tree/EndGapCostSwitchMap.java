/*
 * Dialog that, when confirmed, copies the trimmed text of the supplied field into the scale bar
 * node's text, then has the node rebuild its label and repaint.
 */
package com.zalvevio.plugins.editors.graphics.tree;

import com.zalvevio.api.free.gui.dialog.ClcDialog;

import java.awt.Frame;

import javax.swing.JTextField;

/**
 * Dialog that edits the text shown after the length of the tree's scale bar.
 */
class EndGapCostSwitchMap extends ClcDialog {

    private static final long serialVersionUID = 6180472930155347723L;

    final ScaleBarNode node;
    final JTextField textField;

    EndGapCostSwitchMap(ScaleBarNode node, Frame frame, String confirmText, String cancelText, String helpText, JTextField textField) {
        super(frame, confirmText, cancelText, helpText);
        this.node = node;
        this.textField = textField;
    }

    @Override
    protected void confirmPressed() {
        super.confirmPressed();
        // Spaces typed around the text never reach the label. The label is rebuilt from node.text
        // before the repaint is requested.
        node.text = textField.getText().trim();
        node.updateLabel();
        node.repaint();
    }
}
