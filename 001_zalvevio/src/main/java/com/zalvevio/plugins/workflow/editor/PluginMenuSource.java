/*
 * Drives picking plugins and hooking them to a handler. select registers the subclass's filter
 * kinds with the editor actions for as long as the plugins are listed. For each listed plugin it
 * then narrows the plugin's handlers with a fresh filter and connects the plugin through the one
 * chosen. Subclasses supply the kinds, the candidate handlers, the filter and the actual
 * connection.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.base.util.Filter;
import com.zalvevio.api.base.util.IterableTools;
import com.zalvevio.api.base.workflow.WorkflowHandler;

import java.util.Collection;
import java.util.List;
import javax.swing.JOptionPane;

/**
 * Lets the user pick plugins from the toolbox (restricted by {@link #kinds()}) and connects each picked plugin
 * through one of its handlers that fits.
 */
abstract class PluginMenuSource {

    protected final WorkflowEditorActions actions;
    private final boolean filtered;

    PluginMenuSource(WorkflowEditorActions actions, boolean filtered) {
        this.actions = actions;
        this.filtered = filtered;
    }

    protected abstract Collection<PluginFilter> kinds();

    protected abstract void connect(ClcPlugin plugin, WorkflowHandler handler);

    protected abstract Collection<WorkflowHandler> handlersOf(ClcPlugin plugin);

    protected abstract Filter<WorkflowHandler> createFilter();

    /**
     * Asks for the plugins to connect to <code>handler</code> and connects them.
     */
    public void select(WorkflowHandler handler) {
        if (handler == null) {
            return;
        }
        // The kinds are added before listing and removed in the finally block, so they do not stay
        // registered if listPlugins throws.
        Collection<PluginFilter> kinds = kinds();
        for (PluginFilter kind : kinds) {
            actions.onAdded(kind);
        }
        Collection<ClcPlugin> plugins;
        try {
            plugins = actions.listPlugins(filtered);
        } finally {
            for (PluginFilter kind : kinds) {
                actions.onRemoved(kind);
            }
        }
        // A null list means nothing is connected.
        if (plugins == null) {
            return;
        }
        for (ClcPlugin plugin : plugins) {
            // createFilter is called once per plugin, so each plugin gets its own filter.
            List<WorkflowHandler> handlers = IterableTools.getFilteredList(handlersOf(plugin), createFilter());
            WorkflowHandler chosen = choose(plugin, handlers);
            if (chosen != null) {
                connect(plugin, chosen);
            }
        }
    }

    /**
     * No fitting handler yields null and the plugin is skipped. Exactly one is used without
     * asking. With two or more the user picks one in a dialog with the first preselected, and
     * closing the dialog returns null.
     */
    private static WorkflowHandler choose(ClcPlugin plugin, List<WorkflowHandler> handlers) {
        if (handlers.isEmpty()) {
            return null;
        }
        if (handlers.size() == 1) {
            return handlers.get(0);
        }
        Object[] options = handlers.toArray();
        return (WorkflowHandler) JOptionPane.showInputDialog(null, plugin.getName(), plugin.getName(),
                JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
    }
}
