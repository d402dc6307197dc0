package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

public class SequenceInfoView extends com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView {
}
