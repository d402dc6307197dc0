/*
 * Shows the workflow graph on an EditorCanvasHandlers component and answers the element-view
 * calls, forwarding selection, removal and locking to the mxGraph and drawing to the canvas. It
 * also listens to the workflow, to validation and to the side panel. Element events and validation
 * changes refresh the canvas, and style events reconfigure its grid. The double-click handler, the
 * graph and the workflow are set before the canvas is built, since the canvas receives this view.
 */
package com.zalvevio.plugins.workflow.editor;

import com.mxgraph.view.mxGraph;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowWriteable;
import com.zalvevio.api.clc.workflow.validation.WorkflowValidationObject;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.editors.framework.MouseMode;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.workflow.WorkflowElementEvent;

import java.awt.event.MouseListener;
import javax.swing.JComponent;

/**
 * The view of the workflow designer: the canvas on which the graph of the workflow is drawn and edited.
 */
final class WorkflowDesignerView implements ElementView {

    /**
     * What a double click on an element does.
     */
    interface ElementHandler {
        void handle(EditableWorkflowElement element);
    }

    final EditableWorkflowWriteable workflow;
    final WorkbenchManager manager;
    final ElementHandler elementDoubleClickHandler;
    private final mxGraph graph;
    private final EditorCanvasHandlers canvas;

    WorkflowDesignerView(EditableWorkflowWriteable workflow, WorkflowGraph listener, final WorkflowEditorActions actions, WorkbenchManager manager) {
        this.workflow = workflow;
        this.manager = manager;
        // The graph passed in must be an mxGraph, otherwise this cast throws ClassCastException.
        this.graph = (mxGraph) listener;
        // A double click removes the element through the editor actions.
        this.elementDoubleClickHandler = new ElementHandler() {
            public void handle(EditableWorkflowElement element) {
                actions.removeElement(element);
            }
        };
        this.canvas = new EditorCanvasHandlers(this, graph, workflow, actions);
    }

    public JComponent getView() {
        return canvas;
    }

    public void addMouseListener(MouseListener listener) {
        canvas.getGraphControl().addMouseListener(listener);
    }

    public void refresh() {
        // The mouse mode is reset to the current pan mode before every refresh.
        canvas.mouseMode = MouseMode.getCurrentPanMode();
        canvas.refresh();
    }

    /**
     * Recomputes the graph's view and repaints, without the canvas refresh that refresh() does.
     */
    public void update() {
        graph.refresh();
        canvas.repaint();
    }

    public void reset() {
        canvas.zoomActual();
    }

    /**
     * Unchecked: the caller's type must fit the cell found, or the cast fails where the result is
     * used.
     */
    @SuppressWarnings("unchecked")
    public <T> T getCell(int x, int y) {
        return (T) canvas.getCellAt(x, y);
    }

    public void clear() {
        graph.clearSelection();
    }

    public void selectItem(Object item) {
        if (item == null) {
            graph.clearSelection();
        } else {
            graph.setSelectionCell(item);
        }
    }

    /**
     * Locked cells cannot be moved or resized; deletion and drawing new connections follow the
     * same flag.
     */
    public void setEditable(boolean editable) {
        graph.setCellsLocked(!editable);
        graph.setCellsDeletable(editable);
        canvas.setConnectable(editable);
    }

    public void removeItem(Object item) {
        graph.removeCells(new Object[] { item });
    }

    public boolean isBusy() {
        return canvas.isImporting();
    }

    public void dispose() {
        graph.clearSelection();
        canvas.setTransferHandler(null);
    }

    public void eventOccurred(ObjectEvent event) {
        if (event instanceof WorkflowElementEvent) {
            canvas.refresh();
        }
    }

    public void validationChanged(WorkflowValidationObject validationObj) {
        canvas.refresh();
    }

    public void modelChanged(SidePanelModel spModel, SidePanelEvent spEvent) {
        // Only StyleEvents change the grid; because each carries all four settings, every one is
        // applied together.
        if (!(spEvent instanceof StyleEvent)) {
            return;
        }
        StyleEvent style = (StyleEvent) spEvent;
        canvas.setGridVisible(style.isEnabled());
        canvas.setGridColor(style.getColor());
        canvas.setGridStyle(style.getIndex());
        graph.setGridSize(style.getCount());
        canvas.refresh();
    }
}
