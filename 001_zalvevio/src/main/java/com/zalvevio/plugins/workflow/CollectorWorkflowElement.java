/*
 * A workflow element that holds one output channel and a map of named input channels, and persists
 * them as a CollectorElementValue. Saving turns each channel into a WorkflowHandler through
 * WorkflowFactory. Restoring builds a ChannelDescription from each handler by loading its type
 * class through the context class loader, then asks that description for a default channel. Base
 * element fields are written and read last, through the inherited overloads that take a value
 * object. isValid always returns false.
 */
package com.zalvevio.plugins.workflow;

import com.zalvevio.api.base.algorithm.Channel;
import com.zalvevio.api.base.algorithm.ChannelDescription;
import com.zalvevio.api.base.algorithm.InputChannel;
import com.zalvevio.api.base.algorithm.OutputChannel;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflows.WorkflowFactory;
import com.zalvevio.data.workflow.CollectorElementValue;

import java.io.ObjectStreamException;
import java.util.HashMap;
import java.util.Map;

class CollectorWorkflowElement extends AlgoWorkflowElement {

    CollectorWorkflowElement() {
        // Creating the map here lets restoreState add entries without checking for null.
        theActualInputChannels = new HashMap<>();

    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        final CollectorElementValue collector = new CollectorElementValue();
        // A null output channel is stored as null, because create returns null for it.
        collector.output = create(theActualOutputChannel);
        final Map<String, WorkflowHandler> inputs = new HashMap<>();
        for(Map.Entry<String, InputChannel<?>> entry : theActualInputChannels.entrySet()) {
            inputs.put(entry.getKey(), create(entry.getValue()));

        }
        collector.inputs = inputs;
        // This resolves to the inherited overload that takes a WorkflowElementValue and fills the
        // base fields into the same collector.
        writeReplace(collector);
        return collector;
    }

    @Override
    public void restoreState(Object input) throws ObjectStreamException {
        final CollectorElementValue collector = (CollectorElementValue)input;
        try {
            // The cast expects the stored output to be a DefaultWorkflowHandler. If its type class
            // is not found, the error is printed and the output channel keeps its previous value.
            final ChannelDescription<?> channelDescription = create((DefaultWorkflowHandler)collector.output);
            if(channelDescription != null) {
                theActualOutputChannel = (OutputChannel<?>)channelDescription.createDefaultOutputChannel();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Each input is restored on its own, so a failed class lookup skips only that key and the
        // loop continues.
        for(Map.Entry<String, WorkflowHandler> handlerEntry : collector.inputs.entrySet()) {
            try {
                theActualInputChannels.put(handlerEntry.getKey(), (InputChannel<?>)create(handlerEntry.getValue()).createDefaultInputChannel());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Because collector's static type is the value class, this call binds to the inherited
        // restoreState overload and not back to this method.
        restoreState(collector);
    }


    private static WorkflowHandler create(Channel<?> channel) {
        if(channel == null) {
            return null;
        }
        return WorkflowFactory.getInstance().createWorkflowHandler(channel);

    }

    private static ChannelDescription<?> create(WorkflowHandler handler) throws ClassNotFoundException {
        if(handler == null) {
            return null;
        }
        // Loads and initializes the class named by the handler's type, which
        // DefaultWorkflowHandler fills from Channel.getType().getName().
        final Class<?> aClass = Class.forName(handler.getType(), true, Thread.currentThread().getContextClassLoader());
        return new ChannelDescription<>(handler.getName(), handler.getDescription(), aClass, handler.getClassKey());
    }


    private OutputChannel<?> theActualOutputChannel;
    private Map<String, InputChannel<?>> theActualInputChannels;
}
