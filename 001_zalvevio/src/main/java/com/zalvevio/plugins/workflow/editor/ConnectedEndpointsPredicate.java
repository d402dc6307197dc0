package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.math.misc.Predicate;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowConnection;

/**
 * True for a connection with both a source and a target element.
 */
class ConnectedEndpointsPredicate implements Predicate<EditableWorkflowConnection> {
    final WorkflowEditor3 editor;

    ConnectedEndpointsPredicate(WorkflowEditor3 editor) {
        this.editor = editor;
    }

    @Override
    public boolean isSatisfiedBy(EditableWorkflowConnection connection) {
        return connection.getSource() != null && connection.getTarget() != null;
    }
}
