/*
 * Adds batch changes to an editable workflow: elements and connections are added or removed as
 * collections, and removing elements returns a collection of connections.
 */
package com.zalvevio.api.clc.workflow.editor;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.Collection;

public interface EditableWorkflowWriteable extends EditableWorkflow, ClcObject {

    void addElements(Collection<EditableWorkflowElement> newElements);

    Collection<EditableWorkflowConnection> removeElements(Collection<EditableWorkflowElement> elementsToRemove);

    void addConnections(Collection<EditableWorkflowConnection> connections);

    void removeConnections(Collection<EditableWorkflowConnection> connections);
}
