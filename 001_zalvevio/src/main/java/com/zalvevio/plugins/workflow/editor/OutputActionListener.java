/*
 * When fired, inserts the workflow output action after the owner menu's element at its handler,
 * with no target handler, named after that handler.
 */
package com.zalvevio.plugins.workflow.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OutputActionListener implements ActionListener {
    private final OutputConnectionMenu owner;

    OutputActionListener(OutputConnectionMenu owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.actions.insertElement(owner.element, WorkflowEditor.outputAction,
                owner.handler, null, owner.handler.getName());
    }
}
