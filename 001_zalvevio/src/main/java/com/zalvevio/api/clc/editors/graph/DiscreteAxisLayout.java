package com.zalvevio.api.clc.editors.graph;

public class DiscreteAxisLayout extends AxisLayout {
}
