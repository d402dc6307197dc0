package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;

/**
 * Makes an editable copy of an element of another workflow.
 */
class ElementCopyMapper implements Mapper<WorkflowElement, EditableWorkflowElement> {
    final WorkflowEditor3 editor;

    ElementCopyMapper(WorkflowEditor3 editor) {
        this.editor = editor;
    }

    @Override
    public EditableWorkflowElement getMappingOf(WorkflowElement element) {
        return this.editor.pluginLookup.createElement(element);
    }
}
