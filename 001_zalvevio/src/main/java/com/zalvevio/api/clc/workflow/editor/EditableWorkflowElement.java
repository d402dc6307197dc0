/*
 * An editable workflow element exposes its input and output handlers and can be looked up by a
 * handler name rule. It can be configured, renamed and validated. It judges connections against a
 * collection of existing connections that the caller passes in. Its execution number and element
 * name are mutable, so an editor can set them.
 */
package com.zalvevio.api.clc.workflow.editor;

import com.zalvevio.api.base.algorithm.Multiplicity;
import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflows.WorkflowElementAdapter;
import com.zalvevio.api.clc.workflows.WorkflowElementBeanParameterInternal;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.Collection;

public interface EditableWorkflowElement extends WorkflowElement, ClcObject{

    /**
     * Function to check algorithm and update connections accordingly.
     */
    void checkConnections(Collection<EditableWorkflowConnection> connections, Target<String> status);

    /**
     * The handlers come in two groups, the output side and the input side, and they are what the
     * lookups, multiplicity and connection checks below take.
     */
    Collection<WorkflowHandler> getOutputHandlers();
    Collection<WorkflowHandler> getInputHandlers();

    /**
     * Update the execution number of the element.
     * @param executionNumber execution number
     */
    void setExecutionNumber(int executionNumber);

    /**
     * Check the execution number of the element.
     * @return execution number
     */
    int getExecutionNumber();

    WorkflowElementBeanParameterInternal configure();

    boolean requiresConfiguration();

    void setElementName(String newName);

    String getElementName();

    WorkflowHandler findInputHandler(String nameRule);
    WorkflowHandler findOutputHandler(String nameRule);

    boolean isValid();

    void adopt(String uniqueId, WorkflowElementAdapter<?, ?> input);



    String getToolTip();

    /**
     * Both counts are worked out against the connection collection passed in, not against
     * connections held by the element.
     */
    int missingIncomingConnections(Collection<EditableWorkflowConnection> connections);
    int missingOutgoingConnections(Collection<EditableWorkflowConnection> connections);


    boolean haveParametersChanged();

    /**
     * Multiplicity and allowsConnection are asked per handler; the latter also weighs the
     * connections already present.
     */
    Multiplicity getMultiplicity(WorkflowHandler handler);
    boolean allowsConnection(Collection<EditableWorkflowConnection> existingConnections, WorkflowHandler handler);


}
