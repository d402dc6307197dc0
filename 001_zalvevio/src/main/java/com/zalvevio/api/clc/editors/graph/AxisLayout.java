package com.zalvevio.api.clc.editors.graph;

public abstract class AxisLayout {
}
