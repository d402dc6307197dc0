/*
 * Copies workflow elements between mxGraph editor canvases through Swing data transfer. On export,
 * the superclass path reaches createGraphTransferable, which clones the chosen cells and packs
 * them, with their workflow elements and connections, into a WorkflowTransferable. On import,
 * importData adopts and numbers each element, records it in elementsById and hands the elements
 * and connections to sink. super.importData then leads to importCells, which attaches those
 * elements to the WorkflowGraph and rebuilds connections between them.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowConnection;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.clc.workflows.WorkflowFactory;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.workflow.util.WorkflowUtil;
import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxICell;
import com.mxgraph.swing.handler.mxGraphTransferHandler;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.swing.util.mxGraphTransferable;
import com.mxgraph.util.mxRectangle;
import com.mxgraph.view.mxGraph;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

final class WorkflowTransferHandler extends mxGraphTransferHandler {

    private EditableWorkflow workflow;
    private final EditorCanvasHandlers owner;
    private final WorkflowEditorActions sink;
    /**
     * Imported elements keyed by id. importData fills this map, and importCells and
     * convertConnections read it later in the same drop. It is replaced on each export, and also
     * when createTransferable yields nothing.
     */
    private Map<String, EditableWorkflowElement> elementsById = new HashMap<String, EditableWorkflowElement>();

    WorkflowTransferHandler(EditorCanvasHandlers owner, WorkflowEditorActions sink, EditableWorkflow workflow) {
        this.owner = owner;
        this.sink = sink;
        this.workflow = workflow;
    }

    /**
     * The superclass returns null when there is nothing to export. In that case, with
     * WorkflowGraphHighlighter.flag zero, the id map is cleared so a later import cannot pick up
     * elements from an earlier one.
     */
    @Override
    public Transferable createTransferable(JComponent c) {
        Transferable t = super.createTransferable(c);
        if (WorkflowGraphHighlighter.flag == 0) {
            if (t == null) {
                elementsById = new HashMap<String, EditableWorkflowElement>();
            }
        }
        return t;
    }

    /**
     * Runs inside super.importData, after importData has filled elementsById. If the drop lands on
     * an edge the graph may split, the edge is split at dx, dy and the cells are returned without
     * adding workflow elements or connections. Otherwise the graph must be a WorkflowGraph and the
     * transferable a WorkflowTransferable, or the casts throw.
     */
    @Override
    protected Object[] importCells(mxGraphComponent component, mxGraphTransferable transferable, double dx,
        double dy) {
        boolean z = WorkflowGraphHighlighter.flag != 0;
        Object target = this.getDropTarget(component, transferable);
        mxGraph graph = component.getGraph();
        Object[] cells = component.getImportableCells(transferable.getCells());
        if (!z) {
            if (graph.isSplitEnabled() && graph.isSplitTarget(target, cells)) {
                graph.splitEdge(target, cells, dx, dy);
                if (!z) {
                    return cells;
                }
            }
        }
        WorkflowGraph editorListener = (WorkflowGraph) graph;
        editorListener.toObjects(this.elementsById.values());
        List<EditableWorkflowConnection> connections = this.convertConnections(((WorkflowTransferable) transferable)
                .getConnections());
        editorListener.addConnections((Collection<EditableWorkflowConnection>) connections);
        return cells;
    }

    /**
     * Each transferred connection is rebuilt between the imported copies, found by the original
     * source and target ids. Its input and output references are kept.
     */
    private List<EditableWorkflowConnection> convertConnections(Collection<EditableWorkflowConnection> connections) {
        boolean z = WorkflowGraphHighlighter.flag != 0;
        List<EditableWorkflowConnection> clones = new ArrayList<EditableWorkflowConnection>(connections.size());
        for (EditableWorkflowConnection other : connections) {
            EditableWorkflowElement source = (EditableWorkflowElement) other.getSource();
            EditableWorkflowElement target = (EditableWorkflowElement) other.getTarget();
            EditableWorkflowElement sourceCopy = elementsById.get(source.getId());
            EditableWorkflowElement targetCopy = elementsById.get(target.getId());
            EditableWorkflowConnection c = WorkflowFactory.getInstance()
                    .createWorkflowConnection(sourceCopy, targetCopy,
                    other.getInputReference(), other.getOutputReference());
            if (z) {
                return clones;
            }
            clones.add(c);
            if (z) {
                break;
            }
        }
        return clones;
    }

    /**
     * Only copying is offered as a drag source action.
     */
    @Override
    public int getSourceActions(JComponent c) {
        return DnDConstants.ACTION_COPY;
    }

    /**
     * Builds the transferable on export. The cells are cloned first, and the workflow elements and
     * connections are gathered for the clones. elementsById is reset here so the next import
     * starts empty.
     */
    public mxGraphTransferable createGraphTransferable(mxGraphComponent graphComponent, Object[] cells,
            mxRectangle bounds, ImageIcon icon) {
        elementsById = new HashMap<String, EditableWorkflowElement>();
        Object[] clonedCells = graphComponent.getGraph().cloneCells(cells);
        Collection<Object> cloneCollection = Arrays.asList(clonedCells);
        Collection<EditableWorkflowElement> elements = WorkflowEditorTools
                .elementsOf(workflow, cloneCollection);
        List<EditableWorkflowConnection> connections = collectConnections(clonedCells);
        return new WorkflowTransferable(clonedCells, bounds, icon, elements, connections);
    }

    /**
     * Keeps the workflow connection for each edge cell whose two ends are both set and match a
     * connection in the workflow. Vertices, edges with a loose end and unmatched edges are
     * skipped. Every cell must be an mxCell for the cast to succeed.
     */
    private List<EditableWorkflowConnection> collectConnections(Object[] elements) {
        boolean z = WorkflowGraphHighlighter.flag != 0;
        List<EditableWorkflowConnection> connections = new ArrayList<EditableWorkflowConnection>();
        int index = 0;
        while (index < elements.length) {
            mxCell element = (mxCell) elements[index];
            if (!z) {
                if (element.isEdge()) {
                    mxICell source = element.getSource();
                    mxICell target = element.getTarget();
                    if (source != null && target != null) {
                        EditableWorkflowConnection connection = WorkflowEditorTools.connectionBetween(workflow,
                                source, target);
                        if (connection != null) {
                            connections.add(connection);
                        }
                    }
                }
                index++;
            }
            if (z) {
                break;
            }
        }
        return connections;
    }

    /**
     * setImporting(true) comes first and is cleared in finally, even on failure. Each element is
     * adopted to the shared workbench, registered by id, renamed to its own name and numbered
     * within the workflow. All of them then go to sink with the transferred connections. Flavor or
     * I/O errors are printed, and super.importData still runs, which reaches importCells.
     */
    @Override
    public boolean importData(JComponent c, Transferable t) {
        boolean z = WorkflowGraphHighlighter.flag != 0;
        try {
            owner.setImporting(true);
            WorkflowTransferable info = (WorkflowTransferable) t.getTransferData(mxGraphTransferable.dataFlavor);
            Collection<EditableWorkflowElement> elements = info.getElements();
            Collection<EditableWorkflowElement> addedElements = new ArrayList<EditableWorkflowElement>();
            for (EditableWorkflowElement e : elements) {
                e.adopt(e.getClassKey(), new WorkbenchAdopter(WorkbenchManager.getSharedInstance()));
                elementsById.put(e.getId(), e);
                e.setElementName(e.getName());
                WorkflowUtil.numberElement(workflow, e);
                addedElements.add(e);
                if (z) {
                    break;
                }
                if (!z) {
                    continue;
                }
            }
            sink.addImportedElements(info.getConnections(), (Collection<EditableWorkflowElement>) addedElements);
        }
        catch (UnsupportedFlavorException ex) {
            ex.printStackTrace();
        }
        catch (IOException io) {
            io.printStackTrace();
        }
        finally {
            owner.setImporting(false);
        }
        return super.importData(c, t);
    }
}
