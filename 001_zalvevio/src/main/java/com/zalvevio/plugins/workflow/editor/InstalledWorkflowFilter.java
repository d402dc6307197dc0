package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.base.util.Filter;
import com.zalvevio.plugins.workflow.execution.GenericWorkflowAction;

/**
 * Keeps the plugins that are installed workflows, which are inserted as a whole.
 */
class InstalledWorkflowFilter implements Filter<ClcPlugin> {
    final WorkflowEditorContext editor;

    InstalledWorkflowFilter(WorkflowEditorContext editor) {
        this.editor = editor;
    }

    @Override
    public boolean doesInclude(ClcPlugin plugin) {
        // Only GenericWorkflowAction plugins pass; the editor context is held but never consulted.
        return plugin instanceof GenericWorkflowAction;
    }
}
