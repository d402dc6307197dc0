/*
 * Wraps an action as a workflow element. adopt looks the action up by class key through the
 * adapter, builds its algorithm to record its input and output channels, and notes whether the
 * action is enabled for workflows. Those transient fields drive validity, handlers, multiplicity
 * and connection checks, so adopt must run after construction or restoreState before they say
 * anything. Parameters and role parameters are the persisted state: their setters post undoable
 * edits and mark the element dirty, and writeReplace and restoreState carry them through a
 * ParameterWorkflowElementValue.
 */
package com.zalvevio.plugins.workflow;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.Channel;
import com.zalvevio.api.base.algorithm.Multiplicity;
import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowConnection;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;
import com.zalvevio.api.clc.workflows.WorkflowElementAdapter;
import com.zalvevio.api.clc.workflows.WorkflowElementBeanParameterInternal;
import com.zalvevio.api.clc.workflows.bean.WorkflowRole;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.data.workflow.ParameterWorkflowElementValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

/**
 * A workflow element that runs the algorithm of an action (found by its class key through the adapter
 * given to {@link #adopt(String, WorkflowElementAdapter)}).
 */
class AlgoWorkflowElement extends AbstractClcWorkflowElement {

    private static final long serialVersionUID = 1L;

    /**
     * Settings of the element, set by setParameters or configure and stored by writeReplace.
     */
    private Object parameters;
    private Map<String, WorkflowRole> parametersByRole = new HashMap<String, WorkflowRole>();
    /**
     * Set once a non-null parameter object is replaced by one not equal to it; nothing in this
     * class sets it back to false.
     */
    private boolean parametersChanged;

    /**
     * The transient fields are filled by adopt; after restoreState the channel lists are empty and
     * the adapter and action stay unset until adopt runs.
     */
    private transient WorkflowElementAdapter<Object, Object> adapter;
    private transient Object action;
    private transient boolean workflowEnabled;
    private transient List<Channel<?>> inputChannels = new ArrayList<Channel<?>>();
    private transient List<Channel<?>> outputChannels = new ArrayList<Channel<?>>();

    AlgoWorkflowElement() {
    }

    /**
     * Copies key, name, version and parameters from another element; the role map goes into a new
     * HashMap so later puts do not reach the source's map. Channels and adapter are not copied, so
     * the new element needs adopt.
     */
    AlgoWorkflowElement(WorkflowElement element) {
        setClassKey(element.getClassKey());
        setName(element.getName());
        version = element.getVersion();
        parameters = element.getParameters();
        if (element.getParametersByRole() != null) {
            parametersByRole = new HashMap<String, WorkflowRole>(element.getParametersByRole());
        }
        // Only another element of this class has an execution number to carry over.
        if (element instanceof AlgoWorkflowElement) {
            setExecutionNumber(((AlgoWorkflowElement) element).getExecutionNumber());
        }
    }

    @SuppressWarnings("unchecked")
    public void adopt(String uniqueId, WorkflowElementAdapter<?, ?> input) {
        // An existing class key wins, so a copy made by the constructor keeps its source's key and
        // uniqueId is used only when none is set.
        if (getClassKey() == null) {
            setClassKey(uniqueId);
        }
        adapter = (WorkflowElementAdapter<Object, Object>) input;
        // A null adapter leaves the action null, which makes isValid false and leaves both channel
        // lists empty.
        action = adapter == null ? null : adapter.retrieve(getClassKey());
        // The lists are replaced rather than cleared, so calling adopt again never doubles the
        // channels.
        inputChannels = new ArrayList<Channel<?>>();
        outputChannels = new ArrayList<Channel<?>>();
        if (action instanceof AlgoAction) {
            Algo algo = ((AlgoAction) action).createAlgo();
            if (algo != null) {
                inputChannels.addAll(algo.getInputChannels());
                outputChannels.addAll(algo.getOutputChannels());
            }
        }
        // Evaluated only when an action was found, so the adapter is non-null whenever
        // isWorkflowEnabled is called.
        workflowEnabled = action != null && adapter.isWorkflowEnabled(action);
        // A version of 0 is taken from the plugin, so a new element matches its action, while a
        // restored element keeps its saved version for isValid to compare.
        if (version == 0 && action instanceof ClcPlugin) {
            version = ((ClcPlugin) action).getVersion();
        }
    }

    public double getVersion() {
        return version;
    }

    public String getCommandId() {
        return getClassKey();
    }

    public Object getParameters() {
        return parameters;
    }

    public void setParameters(Object parameters) {
        Object old = this.parameters;
        // The undo edit stores the old value as a WorkflowElementBeanParameterInternal, so it is
        // posted only for null or that type; other old values are replaced with no undo entry.
        if (old instanceof WorkflowElementBeanParameterInternal || old == null) {
            postEdit(new ElementParametersUndoableEdit(this, (WorkflowElementBeanParameterInternal) old));
        }
        this.parameters = parameters;
        // Replacing null does not count as a change; e.g. a first configuration from null leaves
        // the flag false, while replacing A with an unequal B sets it.
        if (old != null && !old.equals(parameters)) {
            parametersChanged = true;
        }
        setDirty(true);
    }

    public Map<String, WorkflowRole> getParametersByRole() {
        return parametersByRole;
    }

    public void setParametersByRole(Map<String, WorkflowRole> parametersByRole) {
        // The previous map goes into the undo edit before being replaced; the new map is kept as
        // given, not copied.
        postEdit(new ParametersByRoleUndoableEdit(this, this.parametersByRole));
        this.parametersByRole = parametersByRole;
        setDirty(true);
    }

    public boolean haveParametersChanged() {
        return parametersChanged;
    }

    public Collection<WorkflowHandler> getInputHandlers() {
        return WorkflowBaseTool.asHandler(inputChannels);
    }

    public Collection<WorkflowHandler> getOutputHandlers() {
        return WorkflowBaseTool.asHandler(outputChannels);
    }

    /**
     * Valid only with a found, workflow-enabled action, and for a ClcPlugin action only when its
     * version equals the element's; e.g. an element at 1.0 with a plugin at 2.0 is invalid.
     */
    public boolean isValid() {
        if (action == null || !workflowEnabled) {
            return false;
        }
        return !(action instanceof ClcPlugin) || ((ClcPlugin) action).getVersion() == version;
    }

    public WorkflowElementBeanParameterInternal configure() {
        // Without an adapter there is nothing to configure with.
        if (adapter == null) {
            return null;
        }
        WorkflowElementBeanParameterInternal configured = adapter.configure(this, getElementName());
        // A null result leaves the parameters alone, so no undo edit is posted and the element is
        // not marked dirty.
        if (configured != null) {
            setParameters(configured);
        }
        return configured;
    }

    public boolean requiresConfiguration() {
        return adapter != null && adapter.requiresConfiguration(this);
    }

    @Override
    public Icon getIcon() {
        Icon icon = adapter == null ? null : adapter.getIcon();
        return icon != null ? icon : super.getIcon();
    }

    public String getToolTip() {
        return adapter == null ? getElementName() : adapter.getToolTip();
    }

    /**
     * Reports, by name, each connection whose output handler matches none of this element's output
     * channels.
     */
    public void checkConnections(Collection<EditableWorkflowConnection> connections, Target<String> status) {
        for (EditableWorkflowConnection connection : connections) {
            WorkflowHandler output = connection.getOutputReference();
            if (output != null && findChannel(output, outputChannels) == null) {
                status.put(output.getName());
            }
        }
    }

    /**
     * Counts input channels that have no connection targeting this element with an input handler
     * resolving to that channel's key; e.g. two input channels with one connected gives 1.
     */
    public int missingIncomingConnections(Collection<EditableWorkflowConnection> connections) {
        int missing = 0;
        for (Channel<?> channel : inputChannels) {
            boolean connected = false;
            for (EditableWorkflowConnection connection : connections) {
                WorkflowHandler input = connection.getInputReference();
                if (this.equals(connection.getTarget()) && input != null && channel.getClassKey().equals(WorkflowBaseTool.unFormatToChannelId(input.getClassKey()))) {
                    connected = true;
                    break;
                }
            }
            if (!connected) {
                missing++;
            }
        }
        return missing;
    }

    /**
     * An output element needs nothing, and any given connection makes the result 0. Otherwise an
     * input element lacks 1 connection and any other element lacks one per output channel.
     */
    public int missingOutgoingConnections(Collection<EditableWorkflowConnection> connections) {
        if (isOutput() || !connections.isEmpty()) {
            return 0;
        }
        return isInput() ? 1 : outputChannels.size();
    }

    /**
     * Input channels are searched before output channels; a handler matching neither is treated as
     * MANY.
     */
    public Multiplicity getMultiplicity(WorkflowHandler handler) {
        Channel<?> channel = findChannel(handler, inputChannels);
        if (channel == null) {
            channel = findChannel(handler, outputChannels);
        }
        return channel == null ? Multiplicity.MANY : channel.getMultiplicity();
    }

    /**
     * When the handler's channel is not MANY, a connection is allowed only if none exists yet.
     */
    public boolean allowsConnection(Collection<EditableWorkflowConnection> existingConnections, WorkflowHandler handler) {
        if (getMultiplicity(handler) == Multiplicity.MANY) {
            return true;
        }
        return existingConnections.isEmpty();
    }

    private static Channel<?> findChannel(WorkflowHandler handler, List<Channel<?>> channels) {
        if (handler == null) {
            return null;
        }
        // Handler class keys go through unFormatToChannelId before being compared with channel
        // class keys.
        String id = WorkflowBaseTool.unFormatToChannelId(handler.getClassKey());
        for (Channel<?> channel : channels) {
            if (channel.getClassKey().equals(id)) {
                return channel;
            }
        }
        return null;
    }

    /**
     * Serialization writes a ParameterWorkflowElementValue in place of this element, with the role
     * map copied into a new HashMap.
     */
    public Object writeReplace() throws ObjectStreamException {
        ParameterWorkflowElementValue value = new ParameterWorkflowElementValue();
        writeReplace(value);
        value.parameters = parameters;
        value.parametersByRole = new HashMap<String, WorkflowRole>(parametersByRole);
        return value;
    }

    public void restoreState(Object input) throws ObjectStreamException {
        ParameterWorkflowElementValue value = (ParameterWorkflowElementValue) input;
        restoreState(value);
        parameters = value.parameters;
        // A null stored role map becomes an empty map, so getParametersByRole never returns null
        // after a restore.
        parametersByRole = value.parametersByRole == null ? new HashMap<String, WorkflowRole>() : new HashMap<String, WorkflowRole>(value.parametersByRole);
        // The channel lists are transient, so they start empty here and are filled only when adopt
        // runs again.
        inputChannels = new ArrayList<Channel<?>>();
        outputChannels = new ArrayList<Channel<?>>();
    }
}
