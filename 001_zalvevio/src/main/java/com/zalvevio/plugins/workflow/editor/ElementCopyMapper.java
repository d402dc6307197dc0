/*
 * Maps an element of another workflow to a new editable element by handing it to the editor
 * context's plugin lookup.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;

/**
 * Makes an editable copy of an element of another workflow.
 */
class ElementCopyMapper implements Mapper<WorkflowElement, EditableWorkflowElement> {
    final WorkflowEditorContext editor;

    ElementCopyMapper(WorkflowEditorContext editor) {
        this.editor = editor;
    }

    @Override
    public EditableWorkflowElement getMappingOf(WorkflowElement element) {
        // Reads pluginLookup from the context at each call, so the result follows whatever lookup
        // the context holds then.
        return this.editor.pluginLookup.createElement(element);
    }
}
