/*
 * Contract for a workflow listener that builds a Swing view from plugins, registers an editor
 * callback and returns its plugins.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.framework.ClcPlugin;

import java.util.Collection;

import javax.swing.JComponent;

public interface PluginViewProvider extends WorkflowListener {
   JComponent buildView(boolean firstOption, boolean secondOption, Collection<ClcPlugin> plugins);

   void register(EditorCallback callback);

   ClcPlugin[] getPlugins();
}
