package com.zalvevio.api.clc.editors.graphics.components;

public class GradientChooser extends javax.swing.JPanel {
}
