package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.math.misc.Predicate;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowConnection;

/**
 * True for a connection with both a source and a target element.
 */
class ConnectedEndpointsPredicate implements Predicate<EditableWorkflowConnection> {
    final WorkflowEditorContext editor;

    ConnectedEndpointsPredicate(WorkflowEditorContext editor) {
        this.editor = editor;
    }

    @Override
    public boolean isSatisfiedBy(EditableWorkflowConnection connection) {
        // Connections with either end unset are rejected.
        return connection.getSource() != null && connection.getTarget() != null;
    }
}
