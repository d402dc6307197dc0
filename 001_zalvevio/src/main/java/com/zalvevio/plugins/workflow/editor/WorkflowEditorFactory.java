/*
 * Static factory that wires the editor: a WorkflowEditorModel with a ConnectionChecker over the
 * same workflow, returned as the WorkflowGraph controller, and a WorkflowDesignerView, returned as
 * the ElementView that takes such a controller as its listener.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowWriteable;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * Convenience creator factory for the workflow editor.
 */
public final class WorkflowEditorFactory {

    private WorkflowEditorFactory() {
    }
    
    public static WorkflowGraph createController(
                EditableWorkflow workflow,
                WorkflowEditorActions visual, WorkbenchManager wm) {
        WorkflowEditorModel model = new WorkflowEditorModel(workflow,
                new ConnectionChecker(workflow), wm);
        // Attached before returning, so callers receive a model already wired to the actions.
        model.setActions(visual);   
        return model;
    }
    
    
    public static ElementView createEditor(
            EditableWorkflowWriteable workflow, WorkflowGraph listener,
            WorkflowEditorActions actions, WorkbenchManager manager) {
        return new WorkflowDesignerView(workflow, listener, actions, manager);
    }
}
