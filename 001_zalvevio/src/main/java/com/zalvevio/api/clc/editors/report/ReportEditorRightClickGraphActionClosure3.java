package com.zalvevio.api.clc.editors.report;

import com.zalvevio.api.clc.editors.graph.AbstractPlotEditor;
import com.zalvevio.api.clc.editors.graph.FunctionPlotSidePanelModel;
import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * Run after a graph of a report was opened in its own editor: the new editor shows the graph as
 * the report does, as a histogram where the plot can be one.
 */
class ReportEditorRightClickGraphActionClosure3 implements Runnable {

	final ReportEditor.RightClickGraphAction action;
	final AbstractPlotEditor.SidePanelModels models;
	final ClcObject[] input;

	ReportEditorRightClickGraphActionClosure3(ReportEditor.RightClickGraphAction action, AbstractPlotEditor.SidePanelModels models,
			ClcObject[] input) {
		this.action = action;
		this.models = models;
		this.input = input;
	}

	@Override
	public void run() {
		if (models == null || !(models.plotSidePanelModel instanceof FunctionPlotSidePanelModel)) {
			return;
		}
		FunctionPlotSidePanelModel model = (FunctionPlotSidePanelModel) models.plotSidePanelModel;
		model.setShowAsHistogram(model.isCanShowAsHistogram());
	}
}
