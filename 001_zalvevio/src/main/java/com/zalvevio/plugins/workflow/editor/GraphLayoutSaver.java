/*
 * Event listener that, for any event it is registered on, asks the editor model to store the
 * current layout and ignores the sender and event.
 */
package com.zalvevio.plugins.workflow.editor;

import com.mxgraph.util.mxEventObject;
import com.mxgraph.util.mxEventSource;

class GraphLayoutSaver implements mxEventSource.mxIEventListener {
    final WorkflowEditorModel editor;
    
    GraphLayoutSaver(WorkflowEditorModel editor) {
        this.editor = editor;
    }
    
    public void invoke(Object object, mxEventObject mxeventobject) {
        this.editor.storeLayout();
    }
}
