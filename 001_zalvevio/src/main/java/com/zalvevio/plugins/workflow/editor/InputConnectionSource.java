/*
 * ConnectionSource used by an EditorMenu to offer other elements' output handlers against the
 * menu's own element and handler. A candidate is checked by building a trial connection from the
 * four values and asking the menu's checker; a pick builds the same connection again and passes it
 * to the menu's actions.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowConnection;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.clc.workflows.WorkflowFactory;

import java.util.Collection;

class InputConnectionSource extends ConnectionSource {
   final EditorMenu menu;

   InputConnectionSource(EditorMenu menu) {
      this.menu = menu;
   }

   /**
    * Uses the same four arguments in the same order as canConnect, so the connection passed to
    * removeConnection matches the one that was validated.
    */
   protected void connect(EditableWorkflowElement element, WorkflowHandler handler) {
      this.menu.actions.removeConnection(WorkflowFactory.getInstance().createWorkflowConnection(element, this.menu.element, this.menu.handler, handler));
   }

   @Override
   protected Collection<WorkflowHandler> handlersOf(EditableWorkflowElement element) {
      return element.getOutputHandlers();
   }

   @Override
   protected boolean canConnect(EditableWorkflowElement element, WorkflowHandler handler) {
      EditableWorkflowConnection connection = WorkflowFactory.getInstance().createWorkflowConnection(element, this.menu.element, this.menu.handler, handler);
      return this.menu.checker.isConnectionValid(connection);
   }

   @Override
   protected void connectTo(Object element, WorkflowHandler handler) {
      this.connect((EditableWorkflowElement) element, handler);
   }
}
