/*
 * Plugin menu source for an output connection menu: it offers plugins of the input kind, lists
 * each plugin's input channels as handlers, keeps those assignable to the owner's handler, and on
 * a choice inserts the plugin as a new element connected from the owner's element and handler.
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

class PluginHandlerSource extends PluginMenuSource {
        final OutputConnectionMenu owner;
        
        PluginHandlerSource(OutputConnectionMenu menu, WorkflowEditorActions actions,
                boolean onlyInputs) {
            super(actions, onlyInputs);
            this.owner = menu;
        }
        
        @Override
        protected Collection<PluginFilter> kinds() {
            return CreateList.of(ConnectionKinds.getInputKind());
        }
        
        @Override
        protected void connect(ClcPlugin plugin, WorkflowHandler handler) {
            // With WorkflowMouseHandler.forceFlag clear, an output-action plugin is named after
            // the owner's handler, as OutputActionListener does; others keep their own name.
            String name = (!WorkflowMouseHandler.forceFlag ? (WorkflowBaseTool.isOutputAction(plugin.getClassKey())) : false) ? 
                (owner.handler.getName()) : (plugin.getName());
            owner.actions.insertElement(owner.element, plugin, owner.handler,
                    handler, name);

        }

        @Override
        protected Collection<WorkflowHandler> handlersOf(ClcPlugin plugin) {

            // Plugins that are not AlgoActions have no channels, so they yield an empty list while
            // the flag is clear.
            if (		WorkflowMouseHandler.forceFlag ? false : !(plugin instanceof AlgoAction)) {
                return Collections.emptyList();
            }
            AlgoAction a = (AlgoAction) plugin;
            
            // A fresh algorithm is created on every call just to read its input channels.
            return WorkflowBaseTool.asHandler(a.createAlgo().getInputChannels());

        }

        @Override
        protected Filter<WorkflowHandler> createFilter() {
            return new HandlerAssignableFilter(this);
        }
    }
