package com.zalvevio.api.clc.editors.graph;

class PcaMultiSeriesSidePanelViewClosure implements java.awt.event.ItemListener {
}
