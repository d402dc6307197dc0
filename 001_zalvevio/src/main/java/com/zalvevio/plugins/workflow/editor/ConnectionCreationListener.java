/*
 * Tracks a connection drag across two events. The first event, marked as the source, records the
 * workflow element under the terminal cell and that element's output handler named by the cell's
 * id. The second event resolves the target element and its input handler the same way and builds a
 * connection through WorkflowFactory. It passes that connection to the editor's removeConnection
 * while the graph is hidden, then stores a fresh XML export as the workflow's serialized version.
 * If the editor returns false, the connection is removed from the sender graph.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowConnection;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.clc.workflows.WorkflowFactory;
import com.mxgraph.model.mxICell;
import com.mxgraph.util.mxEventObject;
import com.mxgraph.util.mxEventSource;

/**
 * Handles creating new connections between elements on the canvas.
 */
final class ConnectionCreationListener implements mxEventSource.mxIEventListener {

    private final EditableWorkflow workflow;
    private final WorkflowEditorActions editor;
    /**
     * Set by the source event and cleared at the end of every target event that finds it set. A
     * target event that arrives while it is null is ignored.
     */
    private EditableWorkflowElement sourceElement;
    private WorkflowGraph graph;
    /**
     * Output handler of the recorded source element. It is null between drags.
     */
    private WorkflowHandler outputHandler = null;

    ConnectionCreationListener(EditableWorkflow workflow, WorkflowEditorActions editor, WorkflowGraph graph) {
        this.workflow = workflow;
        this.editor = editor;
        this.graph = graph;
    }

   /**
    * Two-entry string table, filled entry by entry by the static initializer.
    */
   private static final String[] propertyKeys;

    @Override
    public void invoke(Object sender, mxEventObject evt) {
       int flag = WorkflowGraphHighlighter.flag;
       // The terminal cell's id serves as the handler name for both lookups: the source's output
       // handler and the target's input handler.
       final mxICell endState = (mxICell)evt.getProperty("terminal");
        final String handlerName = endState.getId();
        if (flag == 0) {
           // the start of a drag remembers the source element and its output handler
           if ((Boolean)evt.getProperty("source")) {
              this.sourceElement = WorkflowEditorTools.elementOf(this.workflow, endState);
              this.outputHandler = this.sourceElement.findOutputHandler(handlerName);
              return;
           }
        }

       EditableWorkflowElement nextElement = this.sourceElement;
       if (flag == 0) {
          // With no recorded source, the event returns here and leaves all drag state unchanged.
          if (nextElement == null) {
             return;
          }

          nextElement = WorkflowEditorTools.elementOf(this.workflow, endState);
       }

       EditableWorkflowElement targetElement = nextElement;
       if (flag == 0) {
          // Dropping onto the source element itself creates no connection; it only clears the
          // output handler.
          if (this.sourceElement != targetElement) {
             WorkflowHandler inputHandler = targetElement.findInputHandler(handlerName);
             EditableWorkflowConnection connection = WorkflowFactory.getInstance().createWorkflowConnection(this.sourceElement, targetElement, inputHandler, this.outputHandler);
             // The graph is hidden only for the duration of the editor call. It is shown again
             // before the export.
             this.graph.setVisible(false);
             final boolean isVersionUpdated = this.editor.removeConnection(connection);
             this.graph.setVisible(true);
             // The export runs whether the editor returned true or false.
             this.workflow.setSerializedVersion(GraphExporter.toXml((WorkflowGraph)sender));

             if (flag == 0) {
                // On a false result, the sender graph removes the new connection, passed as a
                // one-element list.
                if (!isVersionUpdated) {
                   ((WorkflowGraph)sender).removeConnections(CreateList.of(connection));
                }

                this.outputHandler = null;
             }
          } else {
             this.outputHandler = null;
          }
       }

       // Reached on every path that passed the null check, so each new connection needs a fresh
       // source event.
       this.sourceElement = null;
    }

    static {
       // Runs the decode loop twice. The first pass (step -1) stores its string at index 0 and
       // queues the second pass. The second pass (step 0) stores its string at index 1 and
       // publishes the array as propertyKeys.
       String[] keys = new String[2];
       String[] target = keys;
       int index = 0;
       String encoded = "";
       int step = -1;
       decode: while (true) {
          int currentStep = step;
          char[] chars = encoded.toCharArray();
          int length = chars.length;
          int position = 0;
          int end = length;
          char[] buffer = chars;
          int done;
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
                   // Each character is XOR-ed with one of five fixed masks, chosen by position
                   // modulo 5.
                   switch (position % 5) {
                   case 0:
                      mask = 120;
                      break;
                   case 1:
                      mask = 102;
                      break;
                   case 2:
                      mask = 49;
                      break;
                   case 3:
                      mask = 92;
                      break;
                   default:
                      mask = 20;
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
             if (end <= position) {
                String decoded = (new String(buffer)).intern();
                switch (currentStep) {
                case 0:
                   target[index] = decoded;
                   propertyKeys = keys;
                   break decode;
                default:
                   target[index] = decoded;
                   target = keys;
                   index = 1;
                   encoded = "";
                   step = 0;
                   continue decode;
                }
             }
             done = 0;
          }
       }
    }
}
