/*
 * Collects the output objects an algorithm run posts and lets subclasses annotate and read them.
 * startPosting must run before postOutputObject, because it creates the list that posting appends
 * to, and each call starts a fresh empty list. Subclasses read the posted objects through
 * getOutputs and pass each one to annotateOutput, which tags it with the workflow and copies
 * history from both input collections.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.algorithm.OutputDataHandler;
import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.clc.algorithms.AlgoMessenger;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

abstract class BaseOutputHandler implements OutputDataHandler<ClcObject> {
   protected final Collection<ClcObject> inputObjects;
   private final Collection<ClcObject> otherInputs;
   private final Workflow workflow;
   private List<ClcObject> outputs;
   protected final AlgoMessenger messenger;

   BaseOutputHandler(AlgoMessenger messenger, Workflow workflow, Collection<ClcObject> containers, Collection<ClcObject> inputs) {
      this.messenger = messenger;
      this.workflow = workflow;
      this.inputObjects = containers;
      this.otherInputs = inputs;
   }

   public final void startPosting() {
      this.outputs = new ArrayList();
   }

   protected final void annotateOutput(ClcObject object) {
      WorkflowBaseTool.addWorkflowAnnotations(object, this.workflow);
      WorkflowBaseTool.cloneHistoryFromInputObjects(object, this.inputObjects, this.otherInputs);
   }

   public final void postOutputObject(ClcObject clcObject) {
      this.outputs.add(clcObject);
   }

   protected final List<ClcObject> getOutputs() {
      // The view is read-only but backed by the live list, so objects posted later still appear
      // while callers cannot add or remove any.
      return Collections.unmodifiableList(this.outputs);
   }
}
