/*
 * PluginMenuSource for an EditorMenu that supplies plugin kinds, handlers, a handler filter and a
 * connect step. kinds picks which PluginFilters apply from the menu element's id, handlersOf turns
 * an AlgoAction into handlers for its output channels, createFilter keeps handlers assignable to
 * the menu's handler, and connect asks the actions to wire the chosen plugin and handler to the
 * menu's element and handler.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.base.util.Filter;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;
import com.zalvevio.api.free.algorithm.AlgoAction;

import java.util.Collection;
import java.util.Collections;

class InputPluginMenuSource extends PluginMenuSource {
   final EditorMenu menu;

   InputPluginMenuSource(EditorMenu menu, WorkflowEditorActions actions, boolean flag) {
      super(actions, flag);
      this.menu = menu;
   }

   @Override
   protected Collection<PluginFilter> kinds() {
      // Elements whose id is an output action also take the result kind; every other element gets
      // only the output-channel kind.
      if (WorkflowBaseTool.isOutputAction(this.menu.element.getId())) {
         return CreateList.of(ConnectionKinds.getOutputKind(), ConnectionKinds.getResultKind());
      }
      return CreateList.of(ConnectionKinds.getOutputKind());
   }

   @Override
   protected void connect(ClcPlugin plugin, WorkflowHandler handler) {
      this.menu.actions.connectElement(this.menu.element, plugin, handler, this.menu.handler, plugin.getName());
   }

   @Override
   protected Collection<WorkflowHandler> handlersOf(ClcPlugin plugin) {
      ClcPlugin checked = plugin;
      if (!WorkflowMouseHandler.forceFlag) {
         if (!(checked instanceof AlgoAction)) {
            return Collections.emptyList();
         }
         checked = plugin;
      }
      // Builds a new Algo on each call just to read its output channels; plugins that are not
      // AlgoAction yield an empty list.
      return WorkflowBaseTool.asHandler(((AlgoAction) checked).createAlgo().getOutputChannels());
   }

   @Override
   protected Filter<WorkflowHandler> createFilter() {
      return new AssignableHandlerFilter(this);
   }
}
