/*
 * Creates undoable edits for adding or removing elements and connections of the one workflow given
 * to the constructor. Each add and remove pair builds the same edit class and differs only in the
 * boolean flag it passes.
 */
package com.zalvevio.plugins.workflow;

import com.zalvevio.api.clc.workflow.editor.EditableWorkflowConnection;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowWriteable;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;

import java.util.Collection;

/**
 * Factory class for UndoableEdits for workflows.
 */
public final class WorkflowEditFactory {
    private final EditableWorkflowWriteable workflow;
    public static int flag;

    public WorkflowEditFactory(EditableWorkflowWriteable workflow) {
        this.workflow = workflow;
    }

    /**
     * true marks an addition, and the matching remove method passes false for the same edit class.
     */
    public ClcUndoableEdit addElementsEdit(Collection<EditableWorkflowElement> elements) {
        return new ElementsUndoableEdit(workflow, elements, true);
    }

    public ClcUndoableEdit removeElementsEdit(Collection<EditableWorkflowElement> elements) {
        return new ElementsUndoableEdit(workflow, elements, false);
    }

    public ClcUndoableEdit addConnectionsEdit(Collection<EditableWorkflowConnection> connections) {
        return new ConnectionsUndoableEdit(workflow, connections, true);
    }

    public ClcUndoableEdit removeConnectionsEdit(Collection<EditableWorkflowConnection> connections) {
        return new ConnectionsUndoableEdit(workflow, connections, false);
    }
}
