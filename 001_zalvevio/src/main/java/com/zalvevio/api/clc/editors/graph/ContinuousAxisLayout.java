package com.zalvevio.api.clc.editors.graph;

public class ContinuousAxisLayout extends AxisLayout {
}
