package com.zalvevio.api.clc.editors.graphics.components;

public class DoubleSlider2 extends javax.swing.JComponent {
}
