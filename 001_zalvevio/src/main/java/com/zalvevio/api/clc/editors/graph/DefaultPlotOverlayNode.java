package com.zalvevio.api.clc.editors.graph;

public class DefaultPlotOverlayNode extends com.zalvevio.api.clc.graphics.framework.RootDrawingNode {
}
