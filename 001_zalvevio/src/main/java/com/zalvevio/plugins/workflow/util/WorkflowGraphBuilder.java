/*
 * Builds a display-only JGraphX graph of a Workflow's connections and wraps it in a
 * WorkflowGraphHighlighter. Inside a single model update, connectNodes goes through each
 * connection. For each endpoint, getOrCreateVertex reuses the vertex with that element's unique id
 * or inserts a new one, and then an edge joins the two vertices. A hierarchical layout then places
 * the cells. Only elements that take part in a connection become vertices. If a connection lacks a
 * source or a target, null is returned.
 */
package com.zalvevio.plugins.workflow.util;

import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.base.workflow.WorkflowConnection;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.workflow.editor.ElementEditor;
import com.zalvevio.plugins.workflow.editor.EditorRegistry;
import com.zalvevio.plugins.workflow.editor.WorkflowEditor;
import com.zalvevio.plugins.workflow.editor.WorkflowEditorStyle;
import com.zalvevio.plugins.workflow.editor.WorkflowEditorTools;
import com.zalvevio.plugins.workflow.editor.WorkflowGraphHighlighter;
import com.mxgraph.layout.hierarchical.mxHierarchicalLayout;
import com.mxgraph.model.mxGraphModel;
import com.mxgraph.model.mxICell;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.util.mxRectangle;
import com.mxgraph.view.mxGraph;

import java.util.Collection;

import javax.swing.BorderFactory;

public final class WorkflowGraphBuilder {

	private WorkflowGraphBuilder() {
	}

	public static WorkflowGraphHighlighter createGraphView(final Workflow workflow, final WorkbenchManager workbenchManager, final WorkflowEditorStyle editor) {
		final mxGraph graph = new mxGraph();
		// beginUpdate and endUpdate group every insert and the layout into one model change. The
		// finally block closes the update even on the early null return or on an exception.
		try {
			graph.getModel().beginUpdate();
			final boolean wasSuccessful = connectNodes(workflow, graph, workbenchManager);
			if (!wasSuccessful) {
				// Callers must handle null, which means some connection had a missing endpoint.
				return null;
			}
			layoutGraph(graph);
		} finally {
			graph.getModel().endUpdate();
		}
		final mxGraphComponent graphComponent = createGraphComponent(graph);
		final WorkflowGraphHighlighter graphHighlighter = new WorkflowGraphHighlighter(workflow, graph, graphComponent, editor);
		return graphHighlighter;
	}

	private static mxGraphComponent createGraphComponent(final mxGraph graph) {
		final mxGraphComponent graphComponent = new mxGraphComponent(graph);
		graphComponent.getViewport().setOpaque(true);
		graphComponent.getViewport().setBackground(WorkflowEditor.baseColor);
		// Disabling the component turns off user interaction with the graph.
		graphComponent.setEnabled(false);
		graphComponent.setOpaque(true);
		graphComponent.setBackground(WorkflowEditor.baseColor);
		// The empty border adds a 25-pixel margin at the bottom and right.
		graphComponent.setBorder(BorderFactory.createEmptyBorder(0, 0, 25, 25));
		return graphComponent;
	}

	private static void layoutGraph(final mxGraph graph) {
		final mxHierarchicalLayout layout = new mxHierarchicalLayout(graph);
		// Passing false keeps each edge's own style during the layout instead of having the layout
		// switch it off.
		layout.setDisableEdgeStyle(false);
		layout.execute(graph.getDefaultParent());
	}

	@SuppressWarnings("unchecked")
	private static boolean connectNodes(final Workflow workflow, final mxGraph graph, final WorkbenchManager workbenchManager) {
		// The double cast through Collection<?> changes the element type without a runtime check,
		// hence the suppressed warning.
		final Collection<WorkflowConnection> connections = (Collection<WorkflowConnection>) (Collection<?>) workflow.getWorkflowConnections();
		for (final WorkflowConnection connection : connections) {
			final WorkflowElement from = connection.getSource();
			final mxICell fromCell = getOrCreateVertex(graph, from, workbenchManager);
			final WorkflowElement to = connection.getTarget();
			final mxICell toCell = getOrCreateVertex(graph, to, workbenchManager);
			if (fromCell == null || toCell == null) {
				graph.removeCells();
				return false;
			}
			final WorkflowHandler _outputReference = connection.getOutputReference();
			final String outputRefName;
			// A connection without an output reference gets a null edge label.
			if (_outputReference == null) {
				outputRefName = null;
			} else {
				outputRefName = _outputReference.getName();
			}
			// The edge id joins the source and target vertex ids with edgeSeparator.
			graph.insertEdge(graph.getDefaultParent(), fromCell.getId() + edgeSeparator + toCell.getId(), outputRefName, fromCell, toCell);
		}
		return true;
	}

	private static mxICell getOrCreateVertex(final mxGraph graph, final WorkflowElement element, final WorkbenchManager workbenchManager) {
		if (element == null) {
			return null;
		}
		// Vertices are inserted under the element's unique id and looked up by it too, so an
		// element shared by several connections gets only one vertex.
		mxICell cell = (mxICell) ((mxGraphModel) graph.getModel()).getCell(element.getUniqueId());
		if (cell == null) {
			// Not in the graph yet: add a vertex sized to fit its label
			final ElementEditor elementEditor = EditorRegistry.getElementEditor(workbenchManager, element);
			final mxRectangle labelSize = WorkflowEditorTools.labelSize(element, elementEditor.getLabelStyle());
			// The vertex starts at 0,0 until the layout moves it, and is padded 20 wider and 10
			// taller than its label; for example, a 100x20 label gives a 120x30 vertex.
			cell = (mxICell) graph.insertVertex(graph.getDefaultParent(), element.getUniqueId(), element.getName(), 0.0D, 0.0D, labelSize.getWidth() + 20.0D, labelSize.getHeight() + 10.0D, elementEditor.getLabelStyle().toString());
		}

		return cell;
	}

	private static final String edgeSeparator = decode("");

	// The string is stored XOR-encoded with a repeating five-value mask.
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int mask;
			// The index modulo 5 picks the mask, so positions 0 and 5 share one value; the length
			// is unchanged and the result is interned.
			switch (i % 5) {
			case 0:
				mask = 81;
				break;
			case 1:
				mask = 72;
				break;
			case 2:
				mask = 69;
				break;
			case 3:
				mask = 50;
				break;
			default:
				mask = 72;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
