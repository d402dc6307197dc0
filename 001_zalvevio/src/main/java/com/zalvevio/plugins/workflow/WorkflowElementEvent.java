/*
 * Describes one edit of an editable workflow as an event whose source is the workflow. It carries
 * the edit operation plus either the affected elements or the affected connections. Each
 * constructor fills one of the two collections and leaves the other empty, and join always returns
 * false, so two events are never merged.
 */
package com.zalvevio.plugins.workflow;

import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowConnection;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.free.datatypes.framework.listener.AbstractObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

import java.util.Collection;
import java.util.Collections;

/**
 * An edit of a workflow: elements added, removed or renamed, connections made or broken.
 */
public class WorkflowElementEvent extends AbstractObjectEvent {

    public enum EditOperation {
        ADD, REMOVE, RENAME, CONNECTED, UNCONNECTED, MOVE_UNDO, CELL_MOVE
    }

    private final EditOperation operation;
    private final Collection<EditableWorkflowElement> elements;
    private final Collection<EditableWorkflowConnection> connections;

    /**
     * The single element is wrapped in an immutable one-item list.
     */
    public WorkflowElementEvent(EditableWorkflow workflow, EditOperation operation, EditableWorkflowElement element) {
        this(workflow, operation, Collections.singletonList(element));
    }

    public WorkflowElementEvent(EditableWorkflow workflow, EditOperation operation, Collection<EditableWorkflowElement> elements) {
        super(workflow);
        this.operation = operation;
        // The collection is kept by reference, not copied, and a null collection is stored as
        // null.
        this.elements = elements;
        this.connections = Collections.emptyList();
    }

    /**
     * The parameter order, with connections before operation, is what tells this constructor apart
     * from the element one; null connections become an empty list.
     */
    public WorkflowElementEvent(EditableWorkflow workflow, Collection<EditableWorkflowConnection> connections, EditOperation operation) {
        super(workflow);
        this.operation = operation;
        this.elements = Collections.emptyList();
        this.connections = connections == null ? Collections.<EditableWorkflowConnection>emptyList() : connections;
    }

    public EditOperation getOperation() {
        return operation;
    }

    /**
     * Returns the same value as getOperation.
     */
    public EditOperation getChangeType() {
        return operation;
    }

    public Collection<EditableWorkflowElement> getElements() {
        return elements;
    }

    public Collection<EditableWorkflowConnection> getConnections() {
        return connections;
    }

    public boolean join(ObjectEvent event) {
        return false;
    }
}
