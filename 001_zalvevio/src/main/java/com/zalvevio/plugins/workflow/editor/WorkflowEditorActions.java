/*
 * Editing operations offered to the canvas listeners: renaming, inserting, connecting and removing
 * elements, removing connections, and marking, selection and import handling on groups of
 * connections and elements.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowConnection;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;

import java.util.Collection;

public interface WorkflowEditorActions extends WorkflowListener {
   void refresh();

   Collection<ClcPlugin> listPlugins(boolean filtered);

   void renameElement(EditableWorkflowElement element, String name);

   void removeElements(Collection<EditableWorkflowElement> elements);

   void connectElement(EditableWorkflowElement element, ClcPlugin plugin, WorkflowHandler firstHandler, WorkflowHandler secondHandler, String name);

   void insertElement(EditableWorkflowElement element, ClcPlugin plugin, WorkflowHandler firstHandler, WorkflowHandler secondHandler, String name);

   /**
    * ConnectionCreationListener passes each newly built connection here. On a false result, it
    * removes that connection from the graph itself.
    */
   boolean removeConnection(EditableWorkflowConnection connection);

   boolean removeConnections(Collection<EditableWorkflowConnection> connections);

   void markElements(Collection<EditableWorkflowElement> elements);

   /**
    * Takes the connections and the elements as two separate collections, in that order, the same
    * as restoreSelection and addImportedElements.
    */
   void removeSelection(Collection<EditableWorkflowConnection> connections, Collection<EditableWorkflowElement> elements);

   void removeElement(EditableWorkflowElement element);

   void restoreSelection(Collection<EditableWorkflowConnection> connections, Collection<EditableWorkflowElement> elements);

   void addImportedElements(Collection<EditableWorkflowConnection> connections, Collection<EditableWorkflowElement> elements);
}
