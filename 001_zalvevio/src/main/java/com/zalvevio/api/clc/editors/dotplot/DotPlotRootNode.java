package com.zalvevio.api.clc.editors.dotplot;

public class DotPlotRootNode extends com.zalvevio.api.clc.graphics.framework.RootDrawingNode {
}
