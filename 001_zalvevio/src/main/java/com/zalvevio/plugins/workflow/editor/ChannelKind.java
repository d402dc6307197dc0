/*
 * Filters plugins for the editor toolbox: a plugin passes when it is an algorithm action whose
 * algorithm has at least one channel of the kind a subclass returns from channelsOf. Setting a
 * WorkflowHandler as the filter narrows this to channels whose handler fits it in the directions
 * the two flags allow, and any other filter object clears it. Each matches call creates a new
 * algorithm from the action.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.Channel;
import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;
import com.zalvevio.api.clc.workflows.WorkflowFactory;
import com.zalvevio.api.free.algorithm.AlgoAction;

/**
 * Matches the algorithm actions that have channels of one kind (inputs or outputs); when a handler is set as
 * filter, one of those channels must fit it.
 */
abstract class ChannelKind implements PluginFilter {

    /**
     * When true, a channel matches if the filter handler is assignable to the channel's handler.
     */
    private final boolean takesHandler;
    /**
     * When true, a channel matches if the channel's handler is assignable to the filter handler.
     */
    private final boolean givesHandler;
    private WorkflowHandler handler;

    ChannelKind(boolean takesHandler, boolean givesHandler) {
        this.takesHandler = takesHandler;
        this.givesHandler = givesHandler;
    }

    protected abstract Iterable<? extends Channel<?>> channelsOf(Algo algo);

    public void setFilterText(Object filter) {
        handler = filter instanceof WorkflowHandler ? (WorkflowHandler) filter : null;
    }

    public boolean matches(ClcPlugin plugin) {
        if (!(plugin instanceof AlgoAction)) {
            return false;
        }
        Algo algo = ((AlgoAction) plugin).createAlgo();
        if (algo == null) {
            return false;
        }
        // With no handler set, the first channel decides, so an algorithm with no channels of this
        // kind fails.
        for (Channel<?> channel : channelsOf(algo)) {
            if (handler == null) {
                return true;
            }
            WorkflowHandler channelHandler = WorkflowFactory.getInstance().createWorkflowHandler(channel);
            if (takesHandler && WorkflowBaseTool.isAssignable(handler, channelHandler)) {
                return true;
            }
            if (givesHandler && WorkflowBaseTool.isAssignable(channelHandler, handler)) {
                return true;
            }
        }
        return false;
    }
}
