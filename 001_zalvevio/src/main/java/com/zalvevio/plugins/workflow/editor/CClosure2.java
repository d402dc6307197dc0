package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowConnection;
import com.mxgraph.model.mxCell;

class CClosure2 implements Mapper<EditableWorkflowConnection, mxCell> {
    final WorkflowEditorModel editor;
    
    CClosure2(WorkflowEditorModel editor) {
        this.editor = editor;
    }
    
    @Override
    public mxCell getMappingOf(EditableWorkflowConnection connection) {
        return (mxCell) this.editor.a(connection);
    }
}
