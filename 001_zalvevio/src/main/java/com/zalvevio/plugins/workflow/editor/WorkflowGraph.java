/*
 * Contract for the graph that draws a workflow. It converts elements to the graph's own objects,
 * adds and removes connections and elements, switches activity and visibility, manages selection
 * and highlighting, and reads and writes properties. Through the interfaces it extends it also
 * receives validation, object and side-panel events, so one implementation serves both as the
 * drawing surface and as a listener.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.clc.workflow.editor.EditableWorkflowConnection;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.clc.workflow.validation.ValidationListener;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;

import java.util.Collection;
import java.util.List;

public interface WorkflowGraph extends ValidationListener, ObjectListener, SidePanelListener {
   Collection<Object> toObjects(Iterable<EditableWorkflowElement> elements);

   void addConnections(Collection<EditableWorkflowConnection> connections);

   <T> T getProperty(String key);

   void removeConnections(Collection<EditableWorkflowConnection> connections);

   void setActive(boolean active);

   void setVisible(boolean visible);

   void select(Object object);

   void removeElements(Iterable<EditableWorkflowElement> elements);

   void deselect(Object object);

   void highlight(Collection<Object> objects, String style);

   boolean allSelected(Collection<Object> objects);

   boolean anySelected(Collection<Object> objects);

   <T> T getConnectionProperty(EditableWorkflowConnection connection);

   Collection<Object> getSelection();

   void setSelection(List<Object> selection);

   void setProperty(Object object, String value);
}
