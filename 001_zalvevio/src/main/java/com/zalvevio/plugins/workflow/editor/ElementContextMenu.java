/*
 * Builds the popup for one element with three items whose listeners call the editor actions
 * directly. The items carry empty text and differ in their listeners and enabled state: the first
 * is gated on the element's validity and its need for configuration, the second asks for a unique
 * name before renaming, and the third is always enabled.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.free.gui.components.ClcPopupMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;

/**
 * The menu on an element of the workflow designer: configure, rename or remove it.
 */
final class ElementContextMenu extends ClcPopupMenu {

    private static final long serialVersionUID = 1L;

    ElementContextMenu(final EditableWorkflowElement element, final WorkflowEditorActions actions, final EditableWorkflow workflow,
            final ElementView view, final WorkflowGraph graph) {
        // Calls actions.removeElement on the element; the item is enabled only when the element is
        // valid and requires configuration.
        MenuItemBuilder.create().withText("").withActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                actions.removeElement(element);
            }
        }).withEnabled(element.isValid() && element.requiresConfiguration()).addTo(this);
        MenuItemBuilder.create().withText("").withActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Offers the current name as the starting text; a null answer means the user gave
                // no name, and nothing is renamed.
                String name = WorkflowEditorTools.askUniqueName(workflow, view.getView(), element.getElementName(), element);
                if (name != null) {
                    actions.renameElement(element, name);
                }
            }
        }).addTo(this);
        MenuItemBuilder.create().withText("").withActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Wraps the single element in a list so the bulk removal action can be reused.
                actions.removeElements(Collections.singletonList(element));
            }
        }).addTo(this);
    }
}
