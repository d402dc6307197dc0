package com.zalvevio.plugins.workflow.editor;

import com.mxgraph.model.mxICell;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.free.gui.components.ClcPopupMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The menu on a connection of the workflow designer: select or remove it. Removing the cell makes the graph
 * remove the connection from the workflow.
 */
final class EdgeContextMenu extends ClcPopupMenu {

    private static final long serialVersionUID = 1L;

    EdgeContextMenu(final mxICell cell, EditableWorkflow workflow, final WorkflowGraph graph, final ElementView view) {
        // Selects the connection's cell in the graph.
        MenuItemBuilder.create().withText("").withActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                graph.select(cell);
            }
        }).addTo(this);
        // Enabled only while the view is enabled and the workflow has a connection from the cell's
        // source terminal (true) to its target terminal (false).
        MenuItemBuilder.create().withText("").withActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                view.removeItem(cell);
            }
        }).withEnabled(view.getView().isEnabled()
                && WorkflowEditorTools.connectionBetween(workflow, cell.getTerminal(true), cell.getTerminal(false)) != null).addTo(this);
    }
}
