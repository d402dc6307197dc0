package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;

/**
 * The side panel model of the series of a function plot; each series has a
 * FunctionSingleSeriesSidePanelModel.
 */
public class FunctionMultiSeriesSidePanelModel extends DefaultMultiSeriesSidePanelModel {

	public FunctionMultiSeriesSidePanelModel(String id, String[] names, DefaultSingleSeriesSidePanelModel[] models, Plotable plotable,
			Plot plot) {
		super(id, names, models, plotable, plot);
	}

	/**
	 * @return the model of the series chosen in the panel.
	 */
	public FunctionSingleSeriesSidePanelModel getCurrentFunctionModel() {
		// The cast fails unless the current model is a FunctionSingleSeriesSidePanelModel, so
		// every model passed in must be one.
		return (FunctionSingleSeriesSidePanelModel) getCurrentModel();
	}
}
