package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;

/**
 * The side panel model of the series of a histogram; each series has a
 * HistogramSingleSeriesSidePanelModel.
 */
public class HistogramMultiSeriesSidePanelModel extends DefaultMultiSeriesSidePanelModel {

	public HistogramMultiSeriesSidePanelModel(String id, String[] names, DefaultSingleSeriesSidePanelModel[] models, Plotable plotable,
			Plot plot) {
		super(id, names, models, plotable, plot);
	}

	/**
	 * @return the model of the series chosen in the panel.
	 */
	public HistogramSingleSeriesSidePanelModel getCurrentHistogramModel() {
		// The cast fails unless the current model is a HistogramSingleSeriesSidePanelModel, so
		// every model passed in must be one.
		return (HistogramSingleSeriesSidePanelModel) getCurrentModel();
	}
}
