/*
 * Passes non-null elements that are not yet among the edited workflow's elements, as read from the
 * editor context at each call.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.util.Filter;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;

/**
 * Keeps the elements that the edited workflow does not hold yet.
 */
class NewElementFilter implements Filter<EditableWorkflowElement> {
    final WorkflowEditorContext editor;

    NewElementFilter(WorkflowEditorContext editor) {
        this.editor = editor;
    }

    @Override
    public boolean doesInclude(EditableWorkflowElement element) {
        // Membership uses the collection's contains, so an element equal to one already present is
        // dropped.
        return element != null && !this.editor.workflowWriteable.getWorkflowElements().contains(element);
    }
}
