/*
 * Declares two ways to build an editable workflow element: from a plugin plus a string, or from an
 * existing workflow element.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;

public interface WorkflowElementFactory {
    
    EditableWorkflowElement createElement(ClcPlugin clcPlugin,String string);
    
    EditableWorkflowElement createElement(WorkflowElement we);
    
}
