package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;

/**
 * Maps graph cells to their workflow elements; cells that are not vertices map to null.
 */
final class ObjectToElementMapper implements Mapper<Object, EditableWorkflowElement> {
    final EditableWorkflow val$workflow;

    ObjectToElementMapper(EditableWorkflow workflow) {
        this.val$workflow = workflow;
    }

    @Override
    public EditableWorkflowElement getMappingOf(Object object) {
        return WorkflowEditorTools.asCell(object).isVertex() ? WorkflowEditorTools.elementOf(this.val$workflow, object) : null;
    }
}
