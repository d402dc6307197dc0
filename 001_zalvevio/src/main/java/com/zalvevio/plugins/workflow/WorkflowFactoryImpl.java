/*
 * Creates the default workflow objects: new workflows with a random UUID as their unique id,
 * handlers wrapped around channels, connections and algorithm elements. getResolvables gathers the
 * five Resolvable pairs, each linking a persisted value class to a replaceable object, for
 * workflows, elements, connections and handlers.
 */
package com.zalvevio.plugins.workflow;

import com.zalvevio.api.base.algorithm.Channel;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowConnection;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.clc.workflows.WorkflowFactory;
import com.zalvevio.data.persistence.Resolvable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

/**
 * Class implementing WorkflowFactory.
 */

public class WorkflowFactoryImpl extends WorkflowFactory  {
    public static int UNOBFUSCATED = 0;

    /**
     * The setUniqueId call passes true to setDirty, because the random id differs from the one the
     * constructor sets.
     */
    public EditableWorkflow createWorkflow() {
        EditableWorkflowImpl workflow = new EditableWorkflowImpl();
        workflow.setUniqueId(UUID.randomUUID().toString()); // the id that its installed package and action are kept under
        return workflow;
    }

    /**
     * A null channel yields null rather than a handler.
     */
    public WorkflowHandler createWorkflowHandler(Channel<?> channel) {
        if (channel == null) { return null; }
        return new DefaultWorkflowHandler(channel);
    }

    public EditableWorkflowConnection createWorkflowConnection(EditableWorkflowElement source,
                                                               EditableWorkflowElement target,
                                                               WorkflowHandler outputReference,
                                                               WorkflowHandler inputReference) {
        return new DefaultWorkflowConnection(source, target, outputReference, inputReference);
    }

    public EditableWorkflowElement newWorkflowElement(String elementClass) {
        return new AlgoWorkflowElement();
    }

    @Override
    public EditableWorkflowElement newWorkflowElement(WorkflowElement element) {
        return new AlgoWorkflowElement(element);
    }

    /**
     * Builds a new list on each call, holding one Resolvable each for handlers, algorithm
     * elements, connections, workflows and collector elements, in that order.
     */
    public static Collection<Resolvable> getResolvables() {
        Collection<Resolvable> toRegister = new ArrayList<Resolvable>();
        toRegister.add(new WorkflowHandlerResolvable());
        toRegister.add(new AlgoWorkflowElementResolvable());
        toRegister.add(new WorkflowConnectionResolvable());
        toRegister.add(new WorkflowResolvable());
        toRegister.add(new CollectorElementResolvable());
        return toRegister;
    }

}
