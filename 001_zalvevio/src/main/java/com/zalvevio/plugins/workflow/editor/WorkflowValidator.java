/*
 * Checks an editable workflow and collects the findings in a WorkflowValidationObject, as overall
 * messages plus per-element failure entries. doValidate first handles an empty workflow. It then
 * checks each element for validity, missing inputs or outputs, internal connection rules and an
 * element checker, and finally checks each connection's input and output references. As an
 * ObjectListener it re-runs validation on the writeable given at construction whenever a workflow
 * element event arrives, except for cell moves and their undo.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.math.misc.ListTarget;
import com.zalvevio.api.base.util.IterableTools;
import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowConnection;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowWriteable;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;
import com.zalvevio.api.clc.workflow.validation.AbstractWorkflowValidation;
import com.zalvevio.api.clc.workflow.validation.WorkflowValidationObject;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.plugins.workflow.WorkflowElementEvent;
import com.zalvevio.plugins.workflow.WorkflowElementEvent.EditOperation;

import java.util.Collection;

final class WorkflowValidator extends AbstractWorkflowValidation implements ObjectListener {

   /**
    * Target of re-validation in eventOccurred; fixed at construction.
    */
   private final EditableWorkflowWriteable writeable;
    /**
     * Message texts picked by index throughout doValidate; some are joined with counts or element
     * names.
     */
    private static final String[] s = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};

    WorkflowValidator(EditableWorkflowWriteable writeable) {
        this.writeable = writeable;
    }

    @Override
    protected WorkflowValidationObject doValidate(Workflow w) {
        EditableWorkflow editableWorkflow = (EditableWorkflow) w;
        WorkflowValidationObject valObj = new WorkflowValidationObject();
        // An empty workflow gets one overall message and returns at once, with no element or
        // connection checks.
        if (editableWorkflow.size() == 0) {
            valObj.addTotalValidation(s[7]);
            return valObj;
        }
        
                        
        for (EditableWorkflowElement element : editableWorkflow.getWorkflowElements()) {
            WorkflowValidationObject.WorkflowElementValidation workflowElementValidation = WorkflowValidationObject.WorkflowElementValidation.createFor(element);
        
            // An invalid element is recorded and skips every other element check below.
            if (!element.isValid()) {
                // invalid element, e.g. a missing or different version
                valObj.addMissingOrDifferentVersion();
                valObj.addTotalValidation(s[4]);
                workflowElementValidation.addFailedValidation(s[1]);
                valObj.addValidation(workflowElementValidation);
            } else {
                int nbr = missingInputCount(editableWorkflow, element);
                // The outgoing check runs only when no inputs are missing, so an element reports
                // at most one of the two.
                if (nbr > 0) {
                    valObj.addTotalValidation(s[9]);
                    // The missing count is placed between two texts, e.g. a count of 2 sits
                    // between s[0] and s[8].
                    workflowElementValidation.addFailedValidation(s[0] + nbr + s[8]);
                } else {
                    boolean hasWorkflowOutput = hasMissingOutgoingConnections(editableWorkflow, element);
                    if (hasWorkflowOutput) {
                        valObj.addTotalValidation(s[2]);
                    }
                }
                if (element.isInternal()) {
                    ListTarget target = new ListTarget();
                    // Collects the connection problems of an internal element into a list target,
                    // using the connections where that element is the source.
                    element.checkConnections(WorkflowBaseTool.findConnectionForSource(editableWorkflow, element), target);
                    if (target.size() > 0) {
                        // The collected messages are joined with s[14] and added both to the
                        // element entry and to the overall messages.
                        String str = IterableTools.toString(target.getList(),s[14]);
                        workflowElementValidation.addFailedValidation(s[6] + element.getElementName() + s[11] + str);
                        valObj.addTotalValidation(str);
                    }
                }
                WorkflowElementChecker checker = new WorkflowElementChecker();
                if(!checker.check(editableWorkflow, element)) {
                    // A checker failure adds only an overall message, not an element entry.
                    valObj.addTotalValidation(s[3]);
                } 

                // The element entry is added only when it reports as not valid, so elements with
                // no failures leave no entry.
                if(!workflowElementValidation.isValid()) {
                    valObj.addValidation(workflowElementValidation);
                }
            }
        }

        
        for (EditableWorkflowConnection connection : editableWorkflow.getWorkflowConnections()) {
            EditableWorkflowElement source = (EditableWorkflowElement) connection.getSource();
            WorkflowHandler wfh = connection.getOutputReference();
            EditableWorkflowElement target = (EditableWorkflowElement) connection.getTarget();
            WorkflowHandler inputHandler = connection.getInputReference();
            
            // A connection that is not a workflow input but has no output reference blames its
            // source; the check below blames the target for a missing input reference, and one
            // connection can trip both.
            if(!connection.isWorkflowInput() && (wfh == null)) {
                valObj.addTotalValidation(s[13] + source.getElementName());
                
                // A new entry is made for each failing connection, so one element can end up with
                // several entries.
                WorkflowValidationObject.WorkflowElementValidation workflowElementValidation = WorkflowValidationObject.WorkflowElementValidation.createFor(source);
                workflowElementValidation.addFailedValidation(s[10]);
                valObj.addValidation(workflowElementValidation);
            }

           if(!connection.isWorkflowOutput() && (inputHandler == null)) {
                valObj.addTotalValidation(s[5] + target.getElementName());
                WorkflowValidationObject.WorkflowElementValidation workflowElementValidation = WorkflowValidationObject.WorkflowElementValidation.createFor(target);
                workflowElementValidation.addFailedValidation(s[12]);
                valObj.addValidation(workflowElementValidation);
            }
        }
        return valObj;
    }

    /**
     * True when the element reports more than zero missing outgoing connections among those where
     * it is the source.
     */
    private boolean hasMissingOutgoingConnections(EditableWorkflow editableWorkflow, EditableWorkflowElement element) {
        int missing = element.missingOutgoingConnections(editableWorkflow.findConnectionForSource(element));
        boolean hasFailed = missing > 0;
        return hasFailed;
    }

    /**
     * Input elements need no incoming connections and give 0; other non-output elements delegate
     * the count to missingIncomingConnections.
     */
    private int missingInputCount(EditableWorkflow editableWorkflow, EditableWorkflowElement element) {
        int missing = 0;
        if (!element.isInput()) {
           Collection targetCol = editableWorkflow.findConnectionForTarget(element);
        
            if (element.isOutput()) {
                // An output element expects exactly one incoming connection: 0 connections give 1
                // missing, while 2 give -1, which the caller's nbr > 0 test treats as nothing
                // missing.
                missing = 1 - targetCol.size();
            } else {
                missing = element.missingIncomingConnections(targetCol);
            }
        }
        return missing;
    }

    /**
     * Events that are not WorkflowElementEvents are ignored.
     */
    public void eventOccurred(ObjectEvent event) {
        if (event instanceof WorkflowElementEvent) {
            EditOperation op = ((WorkflowElementEvent) event).getOperation();
            switch (op) {
                case MOVE_UNDO:
                case CELL_MOVE:
                    //ingore editing cell movement
                    return;
            }
            // Every other edit operation re-validates the whole writeable.
            validate(writeable);
        }
    }
}
