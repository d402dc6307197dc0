/*
 * Gathers the values that feed one workflow element and binds them to that element's input
 * handlers through a ChannelBinding. collectInputs drives the work: groupInputsByHandler walks
 * every connection that targets the element, getConnectionValues finds each connection's values,
 * and deliverToHandler binds each handler's group, converting the values when HandlerCompatibility
 * allows it. Values come from the workflow-level input provider or from the shared
 * collectedOutputs map, which is only read here. If any group is empty or its handler type cannot
 * be loaded, a message is posted and nothing is returned.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.algorithm.KnownEndIteratorProvider;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.MapOfSets;
import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.base.workflow.WorkflowConnection;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.algorithms.AlgoMessenger;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.plugins.workflow.HandlerCompatibility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class InputCollector
{
    private final AlgoMessenger messenger;
    private final Workflow workflow;
    private final KnownEndIteratorProvider<? extends ClcObject> inputProvider;
    /**
     * Outputs already gathered from upstream elements, keyed by the source element's unique id or
     * by that id formatted with an output class key.
     */
    private final Map<String, CollectedOutputHandler> collectedOutputs;
    private static final String[] strings = {
            unmask(""), unmask(""), unmask("")
    };

    // Each string is stored XOR-masked with a repeating five-value key
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            // The key cycles with the character position, so position 5 reuses the value used at
            // position 0, position 6 the value at 1, and so on.
            switch (index % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 61;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    InputCollector(AlgoMessenger messenger, Workflow workflow, KnownEndIteratorProvider<? extends ClcObject> inputProvider, Map<String, CollectedOutputHandler> collectedOutputs) {
        this.messenger = messenger;
        this.workflow = workflow;
        this.inputProvider = inputProvider;
        this.collectedOutputs = collectedOutputs;
    }

    /**
     * Returns every value that was handed to a handler, group by group; these are the original
     * objects even where a handler was bound to converted copies.
     */
    Collection<ClcObject> collectInputs(WorkflowElement element, ChannelBinding binding) {
        int flag = GenericWorkflowAction.controlFlag;
        ArrayList collected = new ArrayList();
        Iterator i = this.groupInputsByHandler(element).iterator();
        Map.Entry it;
        // The loop stops once the iterator is exhausted and repeats only while controlFlag is 0.
        do {
            if(!i.hasNext()) {
                break;
            }

            it = (Map.Entry)i.next();
            boolean delivered = this.deliverToHandler((WorkflowHandler)it.getKey(), (Collection)it.getValue(), binding);
            if(flag == 0) {
                // An empty group or an unloadable handler type abandons the whole collection: the
                // element's name is put between two message strings and an empty list is returned.
                if(!delivered) {
                    this.messenger.postMessage(strings[2] + element.getName() + strings[1]);
                    return Collections.emptyList();
                }
                collected.addAll((Collection)it.getValue());
            }
        } while(flag == 0);

        return collected;
    }

    /**
     * Connections that share the same input reference merge into a single entry, so a handler fed
     * by two upstream elements receives both lists in one group.
     */
    private MapOfSets<WorkflowHandler, ClcObject> groupInputsByHandler(WorkflowElement element) {
        int flag = GenericWorkflowAction.controlFlag;
        MapOfSets sets = MapOfSets.createEmpty();
        Iterator i = WorkflowBaseTool.findConnectionForTarget(this.workflow, element).iterator();
        WorkflowConnection connection;
        List values;
        do {
            if(!i.hasNext()) {
                break;
            }

            connection = (WorkflowConnection)i.next();
            values = this.getConnectionValues(connection);
            // getConnectionValues can pass on whatever getCollected returns, so a null list is
            // skipped rather than added.
            if(values != null) {
                sets.addAll(connection.getInputReference(), values);
            }
        } while(flag == 0);

        return sets;
    }

    /**
     * Resolves one connection's values: a workflow-input connection drains the input provider, and
     * any other connection looks up the collected output of its source element, first by its plain
     * unique id and then by the formatted id.
     */
    private List<ClcObject> getConnectionValues(WorkflowConnection<? extends WorkflowElement> connection) {
        int flag = GenericWorkflowAction.controlFlag;
        WorkflowConnection current = connection;
        if(flag == 0) {
            // The provider is iterated afresh on each call, so every workflow-input connection
            // receives a full list of the inputs.
            if(current.isWorkflowInput()) {
                return IteratorTools.getList(this.inputProvider.iterator());
            }
            current = connection;
        }

        String prevOutput = current.getSource().getUniqueId();
        CollectedOutputHandler collectedOutput = this.collectedOutputs.get(prevOutput);
        if(flag == 0) {
            if(collectedOutput == null) {
                // Example: if the source id "S" has no entry, the key built by formatElement("S",
                // classKey) is tried next; when that also misses, the connection contributes an
                // empty list.
                prevOutput = WorkflowBaseTool.formatElement(prevOutput, connection.getOutputReference().getClassKey());
                collectedOutput = this.collectedOutputs.get(prevOutput);
            }

            if(flag == 0) {
                if(collectedOutput == null) {
                    return Collections.emptyList();
                }
            }
        }

        return collectedOutput.getCollected();
    }

    /**
     * Returns false for an empty group or an unresolvable handler type, and true once values are
     * bound.
     */
    private boolean deliverToHandler(WorkflowHandler handler, Collection<ClcObject> values, ChannelBinding binding) {
        int flag = GenericWorkflowAction.controlFlag;
        Object first = values;
        if(flag == 0) {
            boolean empty = ((Collection)first).isEmpty();
            if(flag == 0 && empty) {
                return false;
            }

            first = values.iterator().next();
        }

        // The class of the first element decides the conversion for the whole collection, so the
        // elements are treated as sharing one type.
        Class objectType = ((ClcObject)first).getClass();

        Class typeClass;
        try {
            typeClass = WorkflowBaseTool.asType(handler.getType());
        } catch (ClassNotFoundException e) {
            this.messenger.postMessage(strings[0] + e.getMessage());
            e.printStackTrace();
            return false;
        }

        if(HandlerCompatibility.canConvert(objectType, typeClass)) {
            binding.bindInputs(handler, HandlerCompatibility.convert(objectType, typeClass, values));
            if(flag == 0) {
                return true;
            }
        }

        // When no conversion applies, the values are bound unchanged and the call still counts as
        // delivered.
        binding.bindInputs(handler, values);
        return true;
    }
}
