package com.zalvevio.plugins.workflow.editor;

import com.mxgraph.model.mxICell;
import com.mxgraph.swing.handler.mxGraphHandler;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.view.mxGraph;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.free.editors.framework.MouseMode;

import java.awt.Component;

/**
 * The canvas of the workflow designer: draws the graph, shows the cursor of the current mouse mode, takes
 * dropped and pasted elements, and shows each element as a label that opens it on double click.
 */
final class EditorCanvasHandlers extends mxGraphComponent {

    private static final long serialVersionUID = 1L;

    /**
     * Null while the super constructor runs; createComponents relies on this to skip creating
     * labels.
     */
    final WorkflowDesignerView editor;
    MouseMode mouseMode = MouseMode.SELECT_MODE;
    private final EditableWorkflow workflow;
    private boolean importing;

    EditorCanvasHandlers(WorkflowDesignerView editor, mxGraph graph, EditableWorkflow workflow, WorkflowEditorActions actions) {
        super(graph);
        this.editor = editor;
        this.workflow = workflow;
        // Drops and pastes go through this handler into the workflow.
        setTransferHandler(new WorkflowTransferHandler(this, actions, workflow));
        setConnectable(true);
        setDragEnabled(true);
        setToolTips(true);
    }

    @Override
    protected mxGraphHandler createGraphHandler() {
        return new ModeCursorHandler(this, this);
    }

    /**
     * The element cells show as labels; a double click on one opens the element.
     */
    @Override
    public Component[] createComponents(com.mxgraph.view.mxCellState state) {
        Object cell = state.getCell();
        if (editor == null) {
            return null; // called by the graph component's constructor; the labels come with the first refresh
        }
        // Only top-level vertices get a label. Edges and cells nested inside another cell get
        // none.
        if (!(cell instanceof mxICell) || !((mxICell) cell).isVertex() || ((mxICell) cell).getParent() != graph.getDefaultParent()) {
            return null;
        }
        Component label = WorkflowEditorTools.createComponent(editor.workflow, cell, editor.manager);
        if (label == null) {
            return null;
        }
        // The element is looked up in this canvas's workflow. One listener serves both clicks and
        // mouse motion on the label.
        ElementClickListener listener = new ElementClickListener(this, WorkflowEditorTools.elementOf(workflow, cell));
        label.addMouseListener(listener);
        label.addMouseMotionListener(listener);
        return new Component[] { label };
    }

    /**
     * Set by the transfer handler's side while elements are being added, so other code can tell
     * imported changes from user edits.
     */
    void setImporting(boolean importing) {
        this.importing = importing;
    }

    boolean isImporting() {
        return importing;
    }
}
