/*
 * Listens for an mxGraph event that carries an array of cells. It splits those cells into workflow
 * elements (from vertices) and edge cells, then passes both lists to
 * WorkflowEditorTools.addConnectionsTo with the workflow and the editor actions. Afterwards it
 * writes an XML export of the graph into the workflow as its serialized version. The event
 * property key that holds the cell array is built once, in the static initializer.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.mxgraph.model.mxCell;
import com.mxgraph.util.mxEventObject;
import com.mxgraph.util.mxEventSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Handles cleanup on the workflow model when cells are removed from the canvas.
 */
final class CellRemovalListener implements mxEventSource.mxIEventListener {

    /**
     * Workflow model used to look up the removed vertices. Its serialized version is rewritten
     * after each event.
     */
    private final EditableWorkflow workflow;
    private final WorkflowEditorActions editor;

    CellRemovalListener(EditableWorkflow workflow, WorkflowEditorActions editor) {
        this.workflow = workflow;
        this.editor = editor;
    }

   /**
    * Key of the event property that holds the cell array. It is assigned once by the static
    * initializer below.
    */
   private static final String propertyKey;

    @Override
    public void invoke(Object graph, mxEventObject evt) {
       // The flag is read once per event. Sorting only happens while it is zero. A nonzero value
       // returns at the first cell, which skips both addConnectionsTo and the XML export.
       int flag = WorkflowGraphHighlighter.flag;
       // The property must hold an Object[] whose entries are mxCell values or null, because each
       // entry is cast to mxCell in the loop.
       final Object[] cells = (Object[])((Object[])evt.getProperty(propertyKey));
       Collection elements = new ArrayList<>();
       List edges = new ArrayList<>();
       Object[] removed = cells;
       int rem = cells.length;

       for(int index = 0; index < rem; ++index) {
          final mxCell cell = (mxCell)removed[index];
           if (flag != 0) {
               return;
           }

           if (flag == 0) {
               if (cell == null) continue;

               // Vertices are resolved to workflow elements, and those with no matching element
               // are dropped. Edges fall through to the edges list. For example, removing two
               // vertices and one edge gives at most two elements and exactly one edge.
               if (!cell.isEdge()) {
                   final EditableWorkflowElement element = WorkflowEditorTools.elementOf(this.workflow, cell);
                   if (element != null) {
                      elements.add(element);
                   }

                   if (flag == 0) {
                       continue;
                   }
               }

              edges.add(cell);
           }
       }

       WorkflowEditorTools.addConnectionsTo(elements, edges, this.workflow, this.editor);
       // The sender is cast to WorkflowGraph, and its full XML export replaces the stored
       // serialized version.
       this.workflow.setSerializedVersion(GraphExporter.toXml((WorkflowGraph)graph));
    }

   static {
       // Builds propertyKey by XOR-ing each character with one of five fixed masks, chosen by
       // position modulo 5, and then interning the resulting string.
       char[] chars = "".toCharArray();
       int length = chars.length;
       int position = 0;
       int end = length;
       char[] buffer = chars;
       int done;
       // A one-character array starts in the transform state. Any other length first checks
       // whether position has reached the end.
       if (length == 1) {
           done = 0;
       } else {
           done = 1;
       }
       while (true) {
           if (done == 0) {
               char[] current = buffer;
               int at = position;
               while (true) {
                   char ch = current[at];
                   int mask;
                   switch (position % 5) {
                   case 0:
                       mask = 110;
                       break;
                   case 1:
                       mask = 119;
                       break;
                   case 2:
                       mask = 110;
                       break;
                   case 3:
                       mask = 35;
                       break;
                   default:
                       mask = 25;
                       break;
                   }
                   current[at] = (char)(ch ^ mask);
                   position++;
                   if (end != 0) {
                       break;
                   }
                   current = buffer;
                   at = end;
               }
               done = 1;
               continue;
           }
           // The loop alternates between transforming one character and comparing position with
           // end. It stops once every character has been processed.
           if (end <= position) {
               propertyKey = (new String(buffer)).intern();
               break;
           }
           done = 0;
       }
   }
}
