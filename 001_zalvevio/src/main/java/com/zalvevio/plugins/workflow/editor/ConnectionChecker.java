/*
 * Decides whether an edge may be drawn between two graph cells, returning an empty string when it
 * may and otherwise one entry of a six-entry message table. connectionError runs its checks in a
 * fixed order and the first failure wins: input-to-output actions, element validity,
 * self-connection, clashing workflow inputs, connection limits, then handler type compatibility.
 * isInputCell and isOutputCell classify single cells through the same validity test. The message
 * table is filled once by the static block, before any instance field reads it.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.math.misc.Predicate;
import com.zalvevio.api.base.util.IterableTools;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowConnection;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;
import com.zalvevio.plugins.workflow.HandlerCompatibility;
import com.mxgraph.model.mxICell;

import java.util.Collection;

final class ConnectionChecker {
   /**
    * connectionError returns an equal empty literal on success, so callers can test the result
    * with isEmpty.
    */
   final String noError = "";
   /**
    * These fields alias entries of the static table, which is fully built in the static
    * initializer before any constructor runs, so they are never null here.
    */
   final String invalidElement = strings[3];
   final String inputToOutput = strings[0];
   final String sameElement = strings[5];
   final String inputInUse = strings[2];
   final String connectionNotAllowed = strings[4];
   final String incompatibleTypes = strings[1];
   /**
    * Only isValidCell reads this field; connectionError uses its own workflow parameter, which
    * shadows it.
    */
   private final EditableWorkflow workflow;
   private static final String[] strings;

   // Decodes the string table.
   static {
      // Six slots, matching the indexes 0 to 5 that the message fields and connectionError read.
      String[] table = new String[6];
      String[] target = table;
      int slot = 0;
      String encoded = "";
      int step = -1;
      // Each pass of this loop fills one slot, chained through step: the pass with step -1 writes
      // slot 0, then steps 0 to 4 write slots 1 to 5, and the last pass publishes the table into
      // strings.
      outer:
      while (true) {
         int current = step;
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int pos = 0;
         int end = length;
         char[] buffer = chars;
         int ready;
         if (length == 1) {
            ready = 0;
         } else {
            ready = 1;
         }
         while (true) {
            if (ready == 0) {
               char[] work = buffer;
               int at = pos;
               while (true) {
                  char ch = work[at];
                  int key;
                  // The key repeats every five characters, chosen by pos % 5.
                  switch (pos % 5) {
                     case 0:
                        key = 73;
                        break;
                     case 1:
                        key = 75;
                        break;
                     case 2:
                        key = 3;
                        break;
                     case 3:
                        key = 116;
                        break;
                     default:
                        key = 33;
                        break;
                  }
                  work[at] = (char) (ch ^ key);
                  pos++;
                  if ((end = end) != 0) {
                     break;
                  }
                  work = buffer;
                  at = end;
               }
               ready = 1;
               continue;
            }
            if ((end = end) <= pos) {
               // Interning lets equal messages share one String instance.
               String value = new String(buffer).intern();
               int remaining = end;
               switch (current) {
                  case 0:
                     target[slot] = value;
                     target = table;
                     slot = 2;
                     encoded = "";
                     step = 1;
                     continue outer;
                  case 1:
                     target[slot] = value;
                     target = table;
                     slot = 3;
                     encoded = "";
                     step = 2;
                     continue outer;
                  case 2:
                     target[slot] = value;
                     target = table;
                     slot = 4;
                     encoded = "";
                     step = 3;
                     continue outer;
                  case 3:
                     target[slot] = value;
                     target = table;
                     slot = 5;
                     encoded = "";
                     step = 4;
                     continue outer;
                  case 4:
                     target[slot] = value;
                     strings = table;
                     break outer;
                  default:
                     target[slot] = value;
                     target = table;
                     slot = 1;
                     encoded = "";
                     step = 0;
                     continue outer;
               }
            }
            ready = 0;
         }
      }
   }

   ConnectionChecker(EditableWorkflow workflow) {
      this.workflow = workflow;
   }

   /**
    * Both arguments are graph objects converted to cells; the cell ids later select the output
    * port on the source and the input port on the target. Each early return names the first rule
    * broken, so reordering the checks changes which message a user sees.
    */
   public String connectionError(Object source, Object target, EditableWorkflow workflow) {
      int flag = WorkflowGraphHighlighter.flag;
      mxICell sourceCell = WorkflowEditorTools.asCell(source);
      mxICell targetCell = WorkflowEditorTools.asCell(target);
      // A source whose id is an input action wired to a target whose id is an output action is
      // rejected with strings[0] before any element lookup.
      boolean inputAction = WorkflowBaseTool.isInputAction(sourceCell.getId());
      inputCheck:
      {
         String id;
         if (flag == 0) {
            if (!inputAction) {
               break inputCheck;
            }
            id = targetCell.getId();
            if (flag != 0) {
               return id;
            }
            inputAction = WorkflowBaseTool.isOutputAction(id);
         }
         if (inputAction) {
            id = strings[0];
            return id;
         }
      }
      // Elements are resolved through the workflow argument, not the field.
      EditableWorkflowElement sourceElement = WorkflowEditorTools.elementOf(workflow, sourceCell);
      EditableWorkflowElement targetElement = WorkflowEditorTools.elementOf(workflow, targetCell);
      // isValidElement treats a null element as invalid, so an unresolved cell yields strings[3];
      // the source is checked before the target.
      boolean valid = this.isValidElement(sourceElement);
      if (flag == 0) {
         if (!valid) {
            return strings[3];
         }
         valid = this.isValidElement(targetElement);
      }
      EditableWorkflowElement outputElement;
      sameCheck:
      {
         if (flag == 0) {
            if (!valid) {
               return strings[3];
            }
            outputElement = sourceElement;
            if (flag != 0) {
               break sameCheck;
            }
            // Connecting an element to itself yields strings[5].
            valid = outputElement.equals(targetElement);
         }
         if (valid) {
            return strings[5];
         }
         outputElement = sourceElement;
      }
      // Either handler may be null when the cell id names no matching port; the later checks treat
      // a null handler as a pass.
      WorkflowHandler outputHandler = outputElement.findOutputHandler(sourceCell.getId());
      final WorkflowHandler inputHandler = targetElement.findInputHandler(targetCell.getId());
      Collection connections;
      // Only for an input-action source with a target input port: the predicate is true exactly
      // for an existing workflow-input connection whose input reference isAssignable rejects
      // against inputHandler, e.g. one non-input connection gives false, one assignable workflow
      // input gives false, one non-assignable workflow input gives true and so strings[2].
      if (WorkflowBaseTool.isInputAction(sourceElement.getClassKey()) && inputHandler != null) {
         connections = workflow.getWorkflowConnections();
         boolean satisfyAny = IterableTools.satisfyAny(connections, new Predicate<EditableWorkflowConnection>() {
            @Override
            public boolean isSatisfiedBy(EditableWorkflowConnection connection) {
               int flag = WorkflowGraphHighlighter.flag;
               boolean workflowInput = connection.isWorkflowInput();
               if (flag == 0) {
                  if (!workflowInput) {
                     return false;
                  }
                  workflowInput = WorkflowBaseTool.isAssignable(inputHandler, connection.getInputReference());
               }
               if (flag != 0) {
                  return workflowInput;
               }
               if (!workflowInput) {
                  return true;
               }
               workflowInput = false;
               return workflowInput;
            }
         });
         if (flag == 0) {
            if (satisfyAny) {
               return strings[2];
            }
            // Both branches leave connections holding the connections already ending at the target
            // element.
            connections = workflow.findConnectionForTarget(targetElement);
         }
      } else {
         connections = workflow.findConnectionForTarget(targetElement);
      }

      // A target without a matching input port refuses the edge once anything already connects to
      // it; otherwise allowsConnection judges the existing connections against that port.
      if (inputHandler == null) {
         if (!connections.isEmpty()) {
            return strings[4];
         }
      } else if (!targetElement.allowsConnection(connections, inputHandler)) {
         return strings[4];
      }

      // A missing output or input handler ends the checks with success after the connection-count
      // rules have passed.
      WorkflowHandler checked = outputHandler;
      if (flag == 0) {
         if (checked == null) {
            return "";
         }
         checked = inputHandler;
      }
      if (flag == 0) {
         if (checked == null) {
            return "";
         }
         checked = inputHandler;
      }

      // Both tests are computed up front; the edge passes if either holds, so assignable false
      // with convertible true still returns an empty string, and only both false gives strings[1].
      boolean assignable = WorkflowBaseTool.isAssignable(checked, outputHandler);
      boolean convertible = HandlerCompatibility.isCompatible(outputHandler, inputHandler);
      boolean compatible = assignable;
      if (flag == 0) {
         if (compatible) {
            return "";
         }
         compatible = convertible;
      }
      if (!compatible) {
         return strings[1];
      }
      return "";
   }

   /**
    * Returns true for a non-null cell on a valid element when WorkflowEditorTools.isOutputCell
    * accepts it or its id is an input action; null or invalid cells give false.
    */
   public boolean isInputCell(Object cellObject) {
      int flag = WorkflowGraphHighlighter.flag;
      if (cellObject == null) {
         return false;
      }
      boolean result = this.isValidCell(cellObject);
      if (flag == 0) {
         if (!result) {
            return false;
         }
         result = WorkflowEditorTools.isOutputCell(cellObject);
      }
      if (flag != 0) {
         return result;
      }
      if (result) {
         return true;
      }
      result = WorkflowBaseTool.isInputAction(WorkflowEditorTools.asCell(cellObject).getId());
      if (flag != 0) {
         return result;
      }
      if (result) {
         return true;
      }
      return false;
   }

   /**
    * Resolves the element through the field workflow given at construction.
    */
   private boolean isValidCell(Object cellObject) {
      return this.isValidElement(WorkflowEditorTools.elementOf(this.workflow, cellObject));
   }

   /**
    * Null counts as invalid instead of throwing; otherwise the element's own isValid decides.
    */
   private boolean isValidElement(EditableWorkflowElement element) {
      int flag = WorkflowGraphHighlighter.flag;
      EditableWorkflowElement checked = element;
      if (flag == 0) {
         if (checked == null) {
            return false;
         }
         checked = element;
      }
      boolean valid = checked.isValid();
      if (flag != 0) {
         return valid;
      }
      if (valid) {
         return true;
      }
      return false;
   }

   /**
    * Mirror of isInputCell: true for a non-null cell on a valid element when
    * WorkflowEditorTools.isInputCell accepts it or its id is an output action.
    */
   public boolean isOutputCell(Object cellObject) {
      int flag = WorkflowGraphHighlighter.flag;
      if (cellObject == null) {
         return false;
      }
      boolean result = this.isValidCell(cellObject);
      if (flag == 0) {
         if (!result) {
            return false;
         }
         result = WorkflowEditorTools.isInputCell(cellObject);
      }
      if (flag != 0) {
         return result;
      }
      if (result) {
         return true;
      }
      result = WorkflowBaseTool.isOutputAction(WorkflowEditorTools.asCell(cellObject).getId());
      if (flag != 0) {
         return result;
      }
      if (result) {
         return true;
      }
      return false;
   }
}
