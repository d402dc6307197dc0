/*
 * Color picker label of the tree style panel that writes each chosen color into the panel's model
 * as the quaternary color, which ScalePanelModel also returns as the node color.
 */
package com.zalvevio.plugins.editors.graphics.tree;

import com.zalvevio.api.free.gui.components.ColorPickerLabel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;

/**
 * Color picker of the tree style panel for the node color.
 */
class QuaternaryColorPicker extends ColorPickerLabel {

    private static final long serialVersionUID = -2747519602419363151L;

    final TreeStylePanel panel;

    QuaternaryColorPicker(TreeStylePanel panel, Color color, String chooseString, WorkbenchManager manager) {
        super(color, chooseString, manager);
        this.panel = panel;
    }

    /**
     * The panel's model must be a ScalePanelModel, or the cast throws a ClassCastException.
     */
    @Override
    protected void colorChosen(Color newColor) {
        ((ScalePanelModel) panel.getModel()).setQuaternaryColor(newColor);
    }
}
