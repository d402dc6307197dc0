/*
 * Gives an editable view of a workflow that narrows the base element and connection collections to
 * editable types. It adds major and minor version numbers, a serialized version string and a
 * settable unique id. Lookups by element id and by connection source or target support editing,
 * and connections and outputs can be checked against the workflow.
 */
package com.zalvevio.api.clc.workflow.editor;

import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.Collection;

public interface EditableWorkflow extends Workflow, ClcObject{

    boolean setMajorVersion(int majorVersion);
    boolean setMinorVersion(int minorVersion);
    int getMajorVersion();
    int getMinorVersion();

    @Override
    Collection<EditableWorkflowElement> getWorkflowElements();

    boolean isWorkflowOutput(EditableWorkflowElement element, WorkflowHandler workflowHandler);

    Collection<EditableWorkflowElement> getWorkflowInputs();

    String getSerializedVersion();

    void setSerializedVersion(String serializedVersion);

    EditableWorkflowElement getElementById(String toID);

    /**
     * Given one element, these return the connections in which it is the target or the source,
     * respectively.
     */
    Collection<EditableWorkflowConnection> findConnectionForTarget(EditableWorkflowElement element);
    Collection<EditableWorkflowConnection> findConnectionForSource(EditableWorkflowElement element);

    // Below is from super interface, but get casted inputs
    @Override
    Collection<EditableWorkflowConnection> getWorkflowConnections();

    void setUniqueId(String newUniqueId);

    boolean isConnectionValid(EditableWorkflowConnection ec);
}
