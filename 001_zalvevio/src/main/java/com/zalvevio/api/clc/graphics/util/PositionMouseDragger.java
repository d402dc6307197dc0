package com.zalvevio.api.clc.graphics.util;

public abstract class PositionMouseDragger extends javax.swing.event.MouseInputAdapter {
}
