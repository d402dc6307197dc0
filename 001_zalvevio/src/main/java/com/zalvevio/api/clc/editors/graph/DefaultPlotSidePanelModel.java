package com.zalvevio.api.clc.editors.graph;

public class DefaultPlotSidePanelModel extends com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel {
}
