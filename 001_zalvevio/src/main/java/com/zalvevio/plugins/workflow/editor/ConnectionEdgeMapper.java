/*
 * Maps each workflow connection to its graph edge by asking the editor model for the connection's
 * edge cell and casting the result to mxCell.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowConnection;
import com.mxgraph.model.mxCell;

class ConnectionEdgeMapper implements Mapper<EditableWorkflowConnection, mxCell> {
    final WorkflowEditorModel editor;
    
    ConnectionEdgeMapper(WorkflowEditorModel editor) {
        this.editor = editor;
    }
    
    @Override
    public mxCell getMappingOf(EditableWorkflowConnection connection) {
        // The cast throws ClassCastException if the model returns anything other than an mxCell.
        return (mxCell) this.editor.edgeCellOf(connection);
    }
}
