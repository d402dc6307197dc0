/*
 * Maps a workflow element to the graph property stored under that element's id, cast to mxCell. A
 * null element maps to null.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.mxgraph.model.mxCell;

final class ElementToCellMapper implements Mapper<EditableWorkflowElement, mxCell> {
   final WorkflowGraph val$graph;

   ElementToCellMapper(WorkflowGraph graph) {
      this.val$graph = graph;
   }

   @Override
   public mxCell getMappingOf(EditableWorkflowElement element) {
      int flag = WorkflowEditorTools.checkFlag;
      return (mxCell)(flag == 0?(element == null?null:this.val$graph.getProperty(element.getId())):element);
   }
}
