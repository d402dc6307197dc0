package com.zalvevio.api.clc.graphics.components;

public class ClcIntegerArraySpinnerModel extends javax.swing.AbstractSpinnerModel {
}
