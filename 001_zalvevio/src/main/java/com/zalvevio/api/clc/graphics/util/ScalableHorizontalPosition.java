package com.zalvevio.api.clc.graphics.util;

public class ScalableHorizontalPosition extends ScalablePosition {
}
