/*
 * Callback pair that receives a PluginFilter on addition and on removal.
 */
package com.zalvevio.plugins.workflow.editor;

public interface WorkflowListener {
   void onAdded(PluginFilter session);

   void onRemoved(PluginFilter session);
}
