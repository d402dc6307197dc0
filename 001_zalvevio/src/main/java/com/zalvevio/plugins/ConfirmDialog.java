package com.zalvevio.plugins;

import com.zalvevio.api.free.gui.dialog.AbstractTwoToneDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Tells the user that plug-ins were changed and that the workbench must be restarted
 * to use them; it may offer to close the workbench at once.
 */
class ConfirmDialog extends AbstractTwoToneDialog {

    private static final long serialVersionUID = 1L;
    private static final String ACTION_OK = "ok";
    private static final String ACTION_EXIT = "exit";

    private final DialogTaskRunner owner;
    private final boolean restartNeeded;
    private final boolean offerExit;

    /**
     * @param restartNeeded true when the change takes effect after a restart
     * @param offerExit     true to offer closing the workbench now
     */
    ConfirmDialog(DialogTaskRunner owner, boolean restartNeeded, boolean offerExit) {
        super(owner);
        this.owner = owner;
        this.restartNeeded = restartNeeded;
        // Set before init, so the content built from them sees their values.
        this.offerExit = offerExit;
        init();
    }

    protected String getTitleString() {
        return "";
    }

    protected void localInit() {
        setModal(true);
        setSize(420, 160);
        JPanel mainPanel = getMainPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(new JLabel(restartNeeded
                ? ""
                : ""), BorderLayout.CENTER);
        // Closing the workbench is offered only when a restart is needed and the caller allows it.
        if (offerExit && restartNeeded) {
            addRightButton("", ACTION_EXIT);
        }
        addRightButton("", ACTION_OK);
    }

    public void actionPerformed(ActionEvent e) {
        // This dialog is closed first. On exit, the plug-in manager dialog is closed before the
        // workbench.
        dispose();
        if (ACTION_EXIT.equals(e.getActionCommand())) {
            owner.dispose();
            owner.manager.exitWorkbench(true);
        }
    }

    public void windowClosing(WindowEvent e) {
        dispose();
    }
}
