/*
 * Base for the editor's popup menus that act on one workflow element, holding the element, the
 * editor actions and the workflow that subclasses query and change.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.free.gui.components.ClcPopupMenu;

/**
 * A context menu on an element of the workflow editor.
 */
abstract class BaseMenu extends ClcPopupMenu {

    protected final EditableWorkflowElement element;
    protected final WorkflowEditorActions actions;
    /**
     * Holds the edited workflow; EditorMenu queries its connections through this field.
     */
    protected final EditableWorkflow checker;

    protected BaseMenu(EditableWorkflowElement element, WorkflowEditorActions actions, EditableWorkflow workflow) {
        this.element = element;
        this.actions = actions;
        this.checker = workflow;
    }
}
