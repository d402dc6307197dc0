package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.util.IterableTools;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;

/**
 * Checks that an element of a workflow has a name that no other element of the workflow uses.
 */
final class WorkflowElementChecker {

    /**
     * True only when the name has visible characters and no workflow element satisfies
     * ElementNameMatcher for this element and name.
     */
    boolean check(EditableWorkflow workflow, EditableWorkflowElement element) {
        String name = element.getName();
        // A name of only whitespace counts as empty, because trim() removes it before the length
        // check.
        if (name == null || name.trim().length() == 0) {
            return false;
        }
        return !IterableTools.satisfyAny(workflow.getWorkflowElements(), new ElementNameMatcher(element, name));
    }
}
