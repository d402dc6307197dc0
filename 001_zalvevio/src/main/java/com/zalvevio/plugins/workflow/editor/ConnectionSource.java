package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;

import java.util.Collection;

/**
 * The other elements of a workflow that a handler of a menu's element can be connected to.
 */
abstract class ConnectionSource {

    ConnectionSource() {
    }

    /**
     * True when <code>candidate</code> is an element that <code>element</code> may be connected with.
     */
    boolean accepts(EditableWorkflowElement candidate, EditableWorkflowElement element) {
        // Rejects null, the menu's own element (by equals) and elements that are not valid.
        return candidate != null && !candidate.equals(element) && candidate.isValid();
    }

    /**
     * The handlers of a candidate element that the menu offers to connect.
     */
    protected abstract Collection<WorkflowHandler> handlersOf(EditableWorkflowElement element);

    protected abstract boolean canConnect(EditableWorkflowElement element, WorkflowHandler handler);

    /**
     * Takes an Object, so each subclass casts it to the element type it expects.
     */
    protected abstract void connectTo(Object element, WorkflowHandler handler);
}
