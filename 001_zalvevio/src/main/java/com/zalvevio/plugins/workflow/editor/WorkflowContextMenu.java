/*
 * Popup menu for the designer canvas with two items: one refreshes through the editor actions, the
 * other selects the graph cells of all workflow elements.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.free.gui.components.ClcPopupMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * The menu on the empty canvas of the workflow designer.
 */
final class WorkflowContextMenu extends ClcPopupMenu {

    private static final long serialVersionUID = 1L;

    WorkflowContextMenu(final EditableWorkflow workflow, final WorkflowGraph graph, ElementView view, final WorkflowEditorActions actions) {
        // The enabled states are computed once, when the menu is built, from the view component
        // and the current element count.
        MenuItemBuilder.create().withText("").withActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                actions.refresh();
            }
        }).withEnabled(view.getView().isEnabled()).addTo(this);
        MenuItemBuilder.create().withText("").withActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The mapped cells are copied into a list because setSelection takes a List.
                List<Object> cells = new ArrayList<Object>(WorkflowEditorTools.mapElements(workflow.getWorkflowElements(), graph));
                graph.setSelection(cells);
            }
        }).withEnabled(workflow.size() > 0).addTo(this);
    }
}
