/*
 * Selects, among editable elements, the one whose unique id equals that of a given source element.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.util.Filter;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;

/**
 * Keeps the copied element made from the given element of the other workflow.
 */
class CopiedElementFilter implements Filter<EditableWorkflowElement> {
    final WorkflowEditorContext.ConnectionMapper mapper;
    final WorkflowElement source;

    CopiedElementFilter(WorkflowEditorContext.ConnectionMapper mapper, WorkflowElement source) {
        this.mapper = mapper;
        this.source = source;
    }

    @Override
    public boolean doesInclude(EditableWorkflowElement element) {
        // Compares unique ids rather than objects, so a copy that kept the source's id matches; a
        // null source matches nothing.
        return source != null && element.getUniqueId().equals(source.getUniqueId());
    }
}
