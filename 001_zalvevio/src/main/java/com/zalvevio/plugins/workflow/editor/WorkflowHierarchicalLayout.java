/*
 * Hierarchical layout for the editor graph whose coordinate hooks keep x at least 10 and y at
 * least 35.
 */
package com.zalvevio.plugins.workflow.editor;

import com.mxgraph.layout.hierarchical.mxHierarchicalLayout;
import com.mxgraph.view.mxGraph;

class WorkflowHierarchicalLayout extends mxHierarchicalLayout {
    final WorkflowEditorModel editor;
    
    WorkflowHierarchicalLayout(WorkflowEditorModel editor, mxGraph graph) {
        super(graph);
        this.editor = editor;
    }
    
    protected double changeXCoord( double x )  {
        return Math.max(10.0D, x);
    }
    
    protected double changeYCoord( double y )  {
        // y is first raised to at least 10 and then shifted down by 25: y=3 gives 35 and y=40
        // gives 65.
        return Math.max(10.0D, y) + 25.0D;
    }
}
