/*
 * Predicate satisfied by a workflow-input connection whose input reference
 * WorkflowBaseTool.isAssignable rejects against the menu's handler, matching the anonymous check
 * in ConnectionChecker.connectionError.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.math.misc.Predicate;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowConnection;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;

class WorkflowInputConnectionPredicate implements Predicate<EditableWorkflowConnection> {
   final EditorMenu menu;

   WorkflowInputConnectionPredicate(EditorMenu menu) {
      this.menu = menu;
   }

   @Override
   public boolean isSatisfiedBy(EditableWorkflowConnection connection) {
      boolean flag = WorkflowMouseHandler.forceFlag;
      boolean workflowInput = connection.isWorkflowInput();
      if (!flag) {
         if (!workflowInput) {
            return false;
         }

         workflowInput = WorkflowBaseTool.isAssignable(this.menu.handler, connection.getInputReference());
      }

      // With forceFlag false: a non-input connection already returned false, an assignable
      // reference gives false, a non-assignable one gives true.
      return flag ? workflowInput : !workflowInput;
   }
}
