/*
 * Builds the mxGraph of a workflow and keeps it in step with the workflow itself. The constructor
 * decodes the layout saved in the workflow, if any, adds a vertex for each element and an edge for
 * each connection still missing, and runs the hierarchical layout only when nothing was restored.
 * From then on a GraphLayoutSaver stores the layout back on every model change. setActions must be
 * called before edits on the canvas reach the workflow, since it installs the removal and
 * connection listeners. eventOccurred applies workflow edits to the graph, and the edges map ties
 * each connection to its edge cell so those edits find the right cells.
 */
package com.zalvevio.plugins.workflow.editor;

import com.mxgraph.io.mxCodec;
import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGraphModel;
import com.mxgraph.model.mxICell;
import com.mxgraph.model.mxIGraphModel;
import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxEvent;
import com.mxgraph.util.mxRectangle;
import com.mxgraph.util.mxXmlUtils;
import com.mxgraph.view.mxGraph;
import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.util.IterableTools;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowConnection;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;
import com.zalvevio.api.clc.workflow.validation.WorkflowValidationObject;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.workflow.WorkflowElementEvent;

import org.w3c.dom.Document;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The graph of the workflow designer: a vertex for each element, with a child cell for each of its handlers
 * (inputs above, outputs below), and an edge for each connection. It follows the edits of the workflow and
 * hands the edits made on the canvas to the editor actions.
 */
final class WorkflowEditorModel extends mxGraph implements WorkflowGraph {

    /**
     * Height of one strip of handler cells. An element vertex is made 28 taller than its editor's
     * computed size, with inputs at y 0 and outputs at the vertex height minus 14.
     */
    private static final double HANDLER_HEIGHT = 14;

    final mxIGraphModel model;
    private final EditableWorkflow workflow;
    private final ConnectionChecker checker;
    private final WorkbenchManager manager;
    /**
     * Keeps each connection's edge cell so that a connection is not drawn twice and its edge can
     * be found again for removal; lookups rely on the connection's equals and hashCode.
     */
    private final Map<EditableWorkflowConnection, Object> edges = new HashMap<EditableWorkflowConnection, Object>();
    private WorkflowEditorActions actions;
    /**
     * Set by setVisible; while false, eventOccurred handles only CONNECTED events.
     */
    private boolean visible = true;

    WorkflowEditorModel(EditableWorkflow workflow, ConnectionChecker checker, WorkbenchManager manager) {
        this.model = getModel();
        this.workflow = workflow;
        this.checker = checker;
        this.manager = manager;
        // Edges cannot be detached from their ends or left dangling, labels are not edited in
        // place, and at most one edge runs from a given source to a given target.
        setCellsDisconnectable(false);
        setAllowDanglingEdges(false);
        setCellsEditable(false);
        setMultigraph(false);
        String saved = workflow.getSerializedVersion();
        boolean restored = false;
        // Only a non-empty saved string is parsed; if parsing yields no document, the graph is
        // built fresh and laid out.
        if (saved != null && saved.length() > 0) {
            Document document = mxXmlUtils.parseXml(saved);
            if (document != null) {
                new mxCodec(document).decode(document.getDocumentElement(), model);
                restored = true;
            }
        }
        // Cells restored from the XML are found by element id and reused, so only elements without
        // a cell get a new vertex.
        toObjects(workflow.getWorkflowElements());
        addConnections(workflow.getWorkflowConnections());
        if (!restored) {
            layout();
        }
        // Added after the build, so the initial inserts and the layout are not reported to the
        // saver.
        model.addListener(mxEvent.CHANGE, new GraphLayoutSaver(this));
    }

    /**
     * Each call adds another pair of listeners; until it is called, removals and new connections
     * on the canvas are not passed to the workflow.
     */
    void setActions(WorkflowEditorActions actions) {
        this.actions = actions;
        addListener(mxEvent.CELLS_REMOVED, new CellRemovalListener(workflow, actions));
        addListener(mxEvent.CELL_CONNECTED, new ConnectionCreationListener(workflow, actions, this));
    }

    /**
     * True for the cell of an element of the workflow.
     */
    boolean isElementCell(Object object) {
        // The parent test excludes handler cells, whose parent is their element's vertex.
        return object instanceof mxICell && ((mxICell) object).isVertex()
                && ((mxICell) object).getParent() == getDefaultParent()
                && WorkflowEditorTools.elementOf(workflow, object) != null;
    }

    /**
     * The edge cell of a connection, or null.
     */
    Object edgeCellOf(EditableWorkflowConnection connection) {
        return edges.get(connection);
    }

    /**
     * The graph changed: the workflow keeps its layout.
     */
    void storeLayout() {
        workflow.setSerializedVersion(GraphExporter.toXml(this));
    }

    void removeCell(mxICell cell) {
        // The true flag also removes the edges attached to the cell.
        removeCells(new Object[] { cell }, true);
    }

    mxICell replaceCell(Collection<Object> cells, String value) {
        // Only the first added cell gets the label; null is returned when nothing was added.
        Object[] added = addCells(cells.toArray());
        if (added.length == 0) {
            return null;
        }
        mxICell cell = (mxICell) added[0];
        model.setValue(cell, value);
        return cell;
    }

    private void layout() {
        new WorkflowHierarchicalLayout(this, this).execute(getDefaultParent());
    }

    @Override
    public String getEdgeValidationError(Object edge, Object source, Object target) {
        // A non-empty message from the checker rejects the edge; otherwise mxGraph's own checks
        // decide, including the single-edge rule.
        if (source == null || target == null) {
            return super.getEdgeValidationError(edge, source, target);
        }
        String error = checker.connectionError(source, target, workflow);
        if (error != null && error.length() > 0) {
            return error;
        }
        return super.getEdgeValidationError(edge, source, target);
    }

    @Override
    public boolean isValidSource(Object cell) {
        // Edges may start only at cells the checker treats as input cells and end only at cells it
        // treats as output cells; the target test skips mxGraph's own test.
        return checker.isInputCell(cell) && super.isValidSource(cell);
    }

    @Override
    public boolean isValidTarget(Object cell) {
        return checker.isOutputCell(cell);
    }

    /**
     * A handler's cell is a port to draw connections from and to: it moves with its element and is not selected itself.
     */
    @Override
    public boolean isCellSelectable(Object cell) {
        return super.isCellSelectable(cell) && !WorkflowEditorTools.isInputCell(cell) && !WorkflowEditorTools.isOutputCell(cell);
    }

    /**
     * Returns one cell per element, in the order given; all inserts happen in one model update, so
     * listeners see a single change.
     */
    public Collection<Object> toObjects(Iterable<EditableWorkflowElement> elements) {
        List<Object> cells = new ArrayList<Object>();
        model.beginUpdate();
        try {
            for (EditableWorkflowElement element : elements) {
                Object cell = getProperty(element.getId());
                if (cell == null) {
                    cell = insertElement(element);
                }
                cells.add(cell);
            }
        } finally {
            model.endUpdate();
        }
        return cells;
    }

    private Object insertElement(EditableWorkflowElement element) {
        ElementEditor editor = EditorRegistry.getElementEditor(manager, element);
        DoubleDouble size = editor.computeSize(element);
        double height = size.d2 + 2 * HANDLER_HEIGHT;
        // New vertices go at x 10, below all existing ones. With existing bounds at y 10 and
        // height 78, the next vertex starts at 10 + 78 + 20 = 108; with no vertices it starts at
        // 10.
        mxRectangle bounds = getBoundingBoxFromGeometry(getChildVertices(getDefaultParent()));
        double y = bounds == null || bounds.getHeight() == 0 ? 10 : bounds.getY() + bounds.getHeight() + 20;
        // The vertex id is the element id, which getProperty uses to find it again.
        mxCell vertex = (mxCell) insertVertex(getDefaultParent(), element.getId(), element.getElementName(), 10, y, size.d1, height,
                WorkflowEditorTools.elementCategory());
        insertHandlers(vertex, element, element.getInputHandlers(), 0, size.d1, WorkflowEditorTools.inputCategory());
        insertHandlers(vertex, element, element.getOutputHandlers(), height - HANDLER_HEIGHT, size.d1, WorkflowEditorTools.outputCategory());
        return vertex;
    }

    private void insertHandlers(mxCell vertex, EditableWorkflowElement element, Collection<WorkflowHandler> handlers, double y, double width,
            String category) {
        if (handlers.isEmpty()) {
            return;
        }
        // Handlers share the width evenly, left to right, in coordinates relative to the element
        // vertex. A width of 120 with three handlers gives strips 40 wide at x 0, 40 and 80.
        double each = width / handlers.size();
        double x = 0;
        for (WorkflowHandler handler : handlers) {
            // Joining the element id and the handler's class key gives each handler cell an id
            // that handlerCell can rebuild from a connection.
            String id = WorkflowBaseTool.formatElement(element.getId(), handler.getClassKey());
            mxCell cell = (mxCell) insertVertex(vertex, id, handler.getName(), x, y, each, HANDLER_HEIGHT, category);
            cell.setConnectable(true);
            x += each;
        }
    }

    /**
     * Resolves a connection end. It returns null without an element, and the element vertex when
     * no handler is named or the handler's cell is missing. Otherwise it returns the handler cell.
     */
    private Object handlerCell(EditableWorkflowElement element, WorkflowHandler handler) {
        if (element == null) {
            return null;
        }
        if (handler == null) {
            return getProperty(element.getId());
        }
        Object cell = getProperty(WorkflowBaseTool.formatElement(element.getId(), handler.getClassKey()));
        return cell != null ? cell : getProperty(element.getId());
    }

    public void addConnections(Collection<EditableWorkflowConnection> connections) {
        model.beginUpdate();
        try {
            for (EditableWorkflowConnection connection : connections) {
                if (edges.containsKey(connection)) {
                    continue;
                }
                Object source = handlerCell((EditableWorkflowElement) connection.getSource(), connection.getOutputReference());
                Object target = handlerCell((EditableWorkflowElement) connection.getTarget(), connection.getInputReference());
                if (source == null || target == null) {
                    continue;
                }
                // An edge already joining the two cells, e.g. one decoded from saved XML, is
                // reused rather than drawing a second.
                Object[] existing = getEdgesBetween(source, target, true);
                edges.put(connection, existing.length > 0 ? existing[0] : insertEdge(getDefaultParent(), null, "", source, target));
            }
        } finally {
            model.endUpdate();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getProperty(String key) {
        // Unchecked cast of the model cell with this id; null when the model has no such id.
        return (T) ((mxGraphModel) model).getCell(key);
    }

    /**
     * Removes the edges of the connections, also those drawn on the canvas, without reporting the removal back
     * to the workflow.
     */
    public void removeConnections(Collection<EditableWorkflowConnection> connections) {
        // Edges are mapped from the connections before the loop removes the connections from the
        // edges map. Connections not in the map fall back to any edge between their end cells,
        // which covers edges drawn on the canvas.
        List<Object> cells = new ArrayList<Object>(IterableTools.getMappedAndNullFilteredList(connections, new ConnectionEdgeMapper(this)));
        for (EditableWorkflowConnection connection : connections) {
            if (edges.remove(connection) != null) {
                continue;
            }
            Object source = handlerCell((EditableWorkflowElement) connection.getSource(), connection.getOutputReference());
            Object target = handlerCell((EditableWorkflowElement) connection.getTarget(), connection.getInputReference());
            if (source != null && target != null) {
                cells.addAll(Arrays.asList(getEdgesBetween(source, target, true)));
            }
        }
        removeQuietly(cells);
    }

    private void removeQuietly(Collection<Object> cells) {
        // Cells no longer in the model are skipped, so removing a cell twice does nothing.
        List<Object> present = new ArrayList<Object>();
        for (Object cell : cells) {
            if (model.contains(cell)) {
                present.add(cell);
            }
        }
        if (present.isEmpty()) {
            return;
        }
        boolean events = isEventsEnabled();
        // Events are off during the removal so the cells-removed listener does not report it back
        // to the workflow; the previous setting is restored even if the removal throws.
        setEventsEnabled(false);
        try {
            removeCells(present.toArray(), true);
        } finally {
            setEventsEnabled(events);
        }
    }

    /**
     * While active (e.g. during an export) the graph cannot be selected, so that nothing is drawn selected.
     */
    public void setActive(boolean active) {
        if (active) {
            clearSelection();
        }
        setCellsSelectable(!active);
    }

    /**
     * While not visible the graph does not redo the edits that the canvas itself made on the workflow.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void select(Object object) {
        addSelectionCell(object);
    }

    /**
     * Shows the elements, with the connections of the workflow between them.
     */
    public void removeElements(Iterable<EditableWorkflowElement> elements) {
        // Connections already in the edges map are skipped, so passing all of the workflow's
        // connections only adds the missing ones.
        toObjects(elements);
        addConnections(workflow.getWorkflowConnections());
    }

    /**
     * Takes the cells of removed elements, and their edges, off the graph.
     */
    private void dropElements(Iterable<EditableWorkflowElement> elements) {
        List<Object> cells = new ArrayList<Object>();
        for (EditableWorkflowElement element : elements) {
            Object cell = getProperty(element.getId());
            if (cell != null) {
                cells.add(cell);
            }
        }
        Collection<Object> group = new HashSet<Object>(cells);
        // Entries are removed through the values view, which drops the whole map entry for each
        // listed edge. The first pass removes the edges InnerEdgeFilter picks for this group, and
        // the second removes every edge touching these cells or their handler cells.
        List<Object> inner = IterableTools.getFilteredList(edges.values(), new InnerEdgeFilter(this, group));
        edges.values().removeAll(inner);
        edges.values().removeAll(getEdgesOf(cells));
        removeQuietly(cells);
    }

    private Collection<Object> getEdgesOf(Collection<Object> cells) {
        Set<Object> result = new HashSet<Object>();
        for (Object cell : cells) {
            // The last true flag makes getEdges include the edges of child cells, which is where
            // connections attach, at the handler cells.
            result.addAll(Arrays.asList(getEdges(cell, null, true, true, true, true)));
        }
        return result;
    }

    public void deselect(Object object) {
        removeSelectionCell(object);
    }

    public void highlight(Collection<Object> objects, String style) {
        // Replaces the whole style of each cell with the given one.
        setCellStyle(style, objects.toArray());
    }

    /**
     * Empty input gives true here and false in anySelected.
     */
    public boolean allSelected(Collection<Object> objects) {
        for (Object object : objects) {
            if (!isCellSelected(object)) {
                return false;
            }
        }
        return true;
    }

    public boolean anySelected(Collection<Object> objects) {
        for (Object object : objects) {
            if (isCellSelected(object)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public <T> T getConnectionProperty(EditableWorkflowConnection connection) {
        return (T) edgeCellOf(connection);
    }

    public Collection<Object> getSelection() {
        // A new list, so callers may change it without touching the graph's selection.
        return new ArrayList<Object>(Arrays.asList(getSelectionCells()));
    }

    public void setSelection(List<Object> selection) {
        setSelectionCells(selection.toArray());
    }

    public void setProperty(Object object, String value) {
        model.setValue(object, value);
    }

    public void eventOccurred(ObjectEvent event) {
        if (!(event instanceof WorkflowElementEvent)) {
            return;
        }
        WorkflowElementEvent e = (WorkflowElementEvent) event;
        if (!visible && e.getOperation() != WorkflowElementEvent.EditOperation.CONNECTED) {
            return;
        }
        switch (e.getOperation()) {
            case ADD:
                toObjects(e.getElements());
                break;
            case REMOVE:
                dropElements(e.getElements());
                break;
            case CONNECTED:
                addConnections(e.getConnections());
                break;
            case UNCONNECTED:
                removeConnections(e.getConnections());
                break;
            case RENAME:
                // Renaming updates the label of each element vertex found by id; elements without
                // a cell are skipped.
                for (EditableWorkflowElement element : e.getElements()) {
                    Object cell = getProperty(element.getId());
                    if (cell != null) {
                        setProperty(cell, element.getElementName());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Draws the elements that fail validation in the error colour.
     */
    public void validationChanged(WorkflowValidationObject validationObj) {
        ElementCellPredicate isElement = new ElementCellPredicate(this);
        List<Object> all = new ArrayList<Object>();
        // Edges are excluded. The stroke colour is reset on every element cell first, so a cell
        // that became valid loses its red outline.
        for (Object cell : getChildCells(getDefaultParent(), true, false)) {
            if (isElement.isSatisfiedBy(cell)) {
                all.add(cell);
            }
        }
        setCellStyles(mxConstants.STYLE_STROKECOLOR, null, all.toArray());
        List<Object> failed = new ArrayList<Object>();
        for (WorkflowValidationObject.WorkflowElementValidation validation : validationObj.getValidations()) {
            if (!validation.isValid() && validation.getElement() != null) {
                // Failed elements are looked up by their unique id.
                Object cell = getProperty(validation.getElement().getUniqueId());
                if (cell != null) {
                    failed.add(cell);
                }
            }
        }
        setCellStyles(mxConstants.STYLE_STROKECOLOR, "#FF0000", failed.toArray());
    }

    public void modelChanged(SidePanelModel spModel, SidePanelEvent spEvent) {
        // A side-panel option toggles snapping to the grid; a style event sets only the grid size
        // here.
        if (spEvent instanceof OptionSelectionEvent) {
            setGridEnabled(((OptionSelectionEvent) spEvent).getSelected());
        } else if (spEvent instanceof StyleEvent) {
            setGridSize(((StyleEvent) spEvent).getCount());
        }
    }
}
