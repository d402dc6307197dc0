package com.zalvevio.api.clc.editors.graphics.sequence.drawing;

public class MousePositionRange {
}
