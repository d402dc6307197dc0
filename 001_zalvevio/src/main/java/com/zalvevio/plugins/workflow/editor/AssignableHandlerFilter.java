/*
 * Filter that keeps a WorkflowHandler only when WorkflowBaseTool.isAssignable accepts it against
 * the handler of the EditorMenu behind the given InputPluginMenuSource, which creates it in
 * createFilter.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.util.Filter;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;

class AssignableHandlerFilter implements Filter<WorkflowHandler> {
   final InputPluginMenuSource source;

   AssignableHandlerFilter(InputPluginMenuSource source) {
      this.source = source;
   }

   @Override
   public boolean doesInclude(WorkflowHandler handler) {
      return WorkflowBaseTool.isAssignable(this.source.menu.handler, handler);
   }
}
