package com.zalvevio.api.clc.editors.graph;

public class HistogramMultiSeriesSidePanelModel extends DefaultMultiSeriesSidePanelModel {
}
