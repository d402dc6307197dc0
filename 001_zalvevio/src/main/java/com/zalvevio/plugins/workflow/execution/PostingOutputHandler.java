package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.clc.algorithms.AlgoMessenger;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Output of a workflow output element that is not saved in a folder by the run itself: the objects are
 * annotated with the workflow and handed to the caller of the workflow, when the output is visible.
 */
final class PostingOutputHandler extends BaseOutputHandler {

    private final String name;
    private final boolean visible;

    PostingOutputHandler(AlgoMessenger messenger, String name, boolean visible, Workflow workflow,
            Collection<ClcObject> workflowInput, Collection<ClcObject> inputs) {
        super(messenger, workflow, workflowInput, inputs);
        this.name = name;
        this.visible = visible;
    }

    /**
     * Every output is annotated, even when nothing is posted afterwards. The annotation happens
     * between startNoUndoBlock and endNoUndoBlock.
     */
    public void endPosting() {
        List<ClcObject> posted = new ArrayList<ClcObject>();
        for (ClcObject object : getOutputs()) {
            object.startNoUndoBlock();
            annotateOutput(object);
            object.endNoUndoBlock();
            posted.add(object);
        }
        // An invisible output, or one with no objects, is never posted.
        if (!visible || posted.isEmpty()) {
            return;
        }
        try {
            messenger.postObjects(posted);
        } catch (AlgoException e) {
            messenger.postMessage(name + ": " + e.getMessage());
        } catch (InterruptedException e) {
            // The interrupt flag is set again so that code further up can still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }
}
