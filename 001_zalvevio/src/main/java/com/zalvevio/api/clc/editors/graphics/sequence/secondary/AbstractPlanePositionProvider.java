package com.zalvevio.api.clc.editors.graphics.sequence.secondary;

public abstract class AbstractPlanePositionProvider implements PlanePositionProvider {
}
