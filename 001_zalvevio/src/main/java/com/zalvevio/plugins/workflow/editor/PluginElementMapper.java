/*
 * Builds a new editable workflow element from a plugin: getMappingOf asks the shared editor
 * context's plugin lookup to create it, giving the plugin's name as the element's name.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;

/**
 * Makes a new workflow element for a plugin picked in the toolbox.
 */
class PluginElementMapper implements Mapper<ClcPlugin, EditableWorkflowElement> {
    final WorkflowEditorContext editor;

    PluginElementMapper(WorkflowEditorContext editor) {
        this.editor = editor;
    }

    @Override
    public EditableWorkflowElement getMappingOf(ClcPlugin plugin) {
        return this.editor.pluginLookup.createElement(plugin, plugin.getName());
    }
}
