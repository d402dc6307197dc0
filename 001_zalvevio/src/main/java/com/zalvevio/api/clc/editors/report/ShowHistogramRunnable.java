/*
 * Runnable that copies the histogram flag of the first plot object into the function-plot
 * side-panel model, returning early when the action's report editor is invalid unless the shared
 * ReportNode flag is set.
 */
package com.zalvevio.api.clc.editors.report;

import com.zalvevio.api.clc.datatypes.graph.FunctionPlot;
import com.zalvevio.api.clc.editors.graph.AbstractPlotEditor;
import com.zalvevio.api.clc.editors.graph.FunctionPlotSidePanelModel;
import com.zalvevio.api.free.datatypes.ClcObject;

class ShowHistogramRunnable implements Runnable {
  final ClcObject[] objects;
  final AbstractPlotEditor.SidePanelModels models;
  final ReportEditor.RightClickGraphAction action;
  
  ShowHistogramRunnable(ReportEditor.RightClickGraphAction rightclickgraphaction, AbstractPlotEditor.SidePanelModels sidepanelmodels, ClcObject[] aclcobject) {
    super();
    action = rightclickgraphaction;
    models = sidepanelmodels;
    objects = aclcobject;
  }
  
  public void run() {
    // The step below requires objects[0] to be a FunctionPlot and the plot side-panel model a
    // FunctionPlotSidePanelModel; otherwise a cast throws ClassCastException.
    if (!(ReportNode.guardDisabled || action.reportEditor.isValid())) {
      return;
    }
    ((FunctionPlotSidePanelModel) models.plotSidePanelModel).setShowAsHistogram(((FunctionPlot) objects[0]).isHistogram());
  }
}
