package com.zalvevio.api.clc.editors.graph;

public class FunctionMultiSeriesSidePanelModel extends DefaultMultiSeriesSidePanelModel {
}
