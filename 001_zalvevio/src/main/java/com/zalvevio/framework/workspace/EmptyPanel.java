package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The panel that the workspace view shows where no editor is open. Elements dropped
 * on it are opened (the view sets its transfer handler).
 */
class EmptyPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    final WorkbenchManager workbenchManager;

    EmptyPanel(WorkbenchManager workbenchManager) {
        // A GridBagLayout with default constraints centres the single hint label.
        super(new GridBagLayout());
        this.workbenchManager = workbenchManager;
        setBackground(Color.WHITE);
        JLabel hint = new JLabel("");
        hint.setForeground(Color.GRAY);
        add(hint);
    }
}
