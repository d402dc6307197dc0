/*
 * Listens to job execution and paints markers over graph cells: onStart outlines elements in the
 * border colour, onComplete and onError repaint a finished job's cell in the background or
 * foreground colour, and onErrors clears markers. Job names are matched against element unique
 * ids, which are also used as cell ids in the graph model. Each repaint of an id goes through
 * clearHighlight and then markCell, so markers holds at most one marker per id.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.plugins.workflow.execution.JobListener;
import com.zalvevio.plugins.workflow.execution.JobResult;
import com.mxgraph.model.mxGraphModel;
import com.mxgraph.model.mxICell;
import com.mxgraph.swing.handler.mxCellMarker;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.view.mxCellState;
import com.mxgraph.view.mxGraph;

import java.awt.Color;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Handles highlighting of workflow elements in a graph.
 * Highlights are placed according to events from a workflow execution.
 */
public final class WorkflowGraphHighlighter implements JobListener {

    private final mxGraph graph;
    private final Workflow workflow;
    /**
     * Holds an entry only while that cell's highlight is shown.
     */
    private final Map<String, mxCellMarker> markers = new HashMap<String, mxCellMarker>();
    private final mxGraphComponent graphComponent;
    /**
     * Read by RoundedHighlightMarker on each paint, so style changes show at the next repaint.
     */
    WorkflowEditorStyle settings;
    /**
     * Zero selects the normal paths checked here, in RoundedHighlightMarker and in
     * CellUndoableEdit.
     */
    public static int debugMode;
    public static int flag;

    public WorkflowGraphHighlighter(Workflow workflow, mxGraph graph, 
            mxGraphComponent graphComponent, WorkflowEditorStyle settings) {
        this.workflow = workflow;
        this.graph = graph;
        this.graphComponent = graphComponent;
        this.settings = settings;
    }

    public JComponent getComponent() {
        return graphComponent;
    }

    /**
     * Mark all elements at start of execution.
     */
    public void onStart() {
        for (WorkflowElement we : workflow.getWorkflowElements()) {
            highlightElement(we.getUniqueId(), settings.getBorderColor());
            if (debugMode != 0) break;
        }
    }

    public void onErrors(List<Throwable> errors) {
        for (WorkflowElement we : workflow.getWorkflowElements()) { 
            clearHighlight(we.getUniqueId());
            if (debugMode != 0) break;
        }
    }

    public void onComplete(JobResult component) {
        highlightElement(component.getJob().getName(), settings.getBackgroundColor());
    }

    public void onError(JobResult component) {
        highlightElement(component.getJob().getName(), settings.getForegroundColor());
    }

    private void highlightElement(String id, Color c) {
        for (WorkflowElement we : workflow.getWorkflowElements()) {
            // With debugMode zero, only an internal element with a matching id is highlighted; an
            // unknown id leaves the graph unchanged.
            if (we.getUniqueId().equals(id) && (debugMode != 0 || we.isInternal())) {
                // Resetting first matters: put in markCell would otherwise overwrite the old
                // marker's entry, leaving it with no way to be reset.
                clearHighlight(id);
                markCell(id, c);
                break;
            }
            if (debugMode != 0) break;
        }
    }

    /**
     * Clear the highlight for the specified id.
     */
    private void clearHighlight(String id) {
        mxCellMarker marker = 
                markers.remove(id);
        
        
        if (debugMode == 0) {
            // Clearing an id that was never marked is normal, so a missing entry returns quietly.
            if (marker == null) {
                return;
            }
        }
        marker.reset();
    }

    /**
     * Mark the cell with the specified id using the specified color.
     * 
     * @param id the id of the cell to mark.
     * @param c the color to mark with.
     */
    final void markCell(String id, Color c) {
        // Throws ClassCastException if the graph's model is not an mxGraphModel.
        Object get = ((mxGraphModel) graph.getModel()).getCell(id);
        if (debugMode == 0) {
            if (get == null) return;
        }
        
        mxICell cell = (mxICell) get;

        
        // Each highlighted cell gets its own marker, so several cells can carry different colours
        // at once.
        mxCellMarker marker = new RoundedHighlightMarker(this, graphComponent);
        mxCellState cs = graph.getView().getState(cell);
        marker.highlight(cs, c);
        
        markers.put(id, marker);
    }    

    /**
     * Clear all highlights.
     */
    void clearAllHighlights() {
        for (String id : markers.keySet()) {
            markers.get(id).reset();
            if (debugMode != 0) return;
        }
        // Cleared after the loop, since removing entries during the keySet iteration would break
        // it.
        markers.clear();
    }
}
