/*
 * Connection menu for an input handler of an element. It adds an item that attaches a workflow
 * input, and supplies the input-side plugin source and connector through the factory methods it
 * overrides.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.util.IterableTools;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.plugins.workflow.actions.WorkflowInputAction;

/**
 * Connection menu for an input handler of a workflow element.
 */
final class EditorMenu extends ConnectionMenu {

    final EditableWorkflow validator;

    EditorMenu(EditableWorkflowElement element, WorkflowEditorActions actions, WorkflowHandler handler, EditableWorkflow workflow) {
        super(element, actions, workflow, handler);
        this.validator = workflow;
    }

    @Override
    protected void populate() {
        // Checks the connections whose target is this element; if any passes the workflow-input
        // predicate, the add-input item below is disabled so a second input is not offered.
        boolean connected = IterableTools.satisfyAny(checker.findConnectionForTarget(element), new WorkflowInputConnectionPredicate(this));
        MenuItemBuilder.create()
            .withText(WorkflowEditor.inputAction.getName())
            .withClcIcon(WorkflowInputAction.ICON)
            .withActionListener(new AddWorkflowInputListener(this))
            .withEnabled(!connected)
            .addTo(this);
    }

    @Override
    protected PluginMenuSource createSourceFilter() {
        return new InputPluginMenuSource(this, actions, false);
    }

    @Override
    protected ConnectionSource createConnector() {
        return new InputConnectionSource(this);
    }
}
