package com.zalvevio.plugins.workflow.editor;

public interface WorkflowListener {
   void onAdded(SingleAlignmentTrackSession session);

   void onRemoved(SingleAlignmentTrackSession session);
}
