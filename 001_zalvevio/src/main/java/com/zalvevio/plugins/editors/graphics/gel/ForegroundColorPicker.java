/*
 * A colour-picker label that writes each colour the user picks into the owning view's model as the
 * gel foreground.
 */
package com.zalvevio.plugins.editors.graphics.gel;

import com.zalvevio.api.free.gui.components.ColorPickerLabel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;

class ForegroundColorPicker extends ColorPickerLabel {
	private static final long serialVersionUID = 8695581453850545521L;
	final GelPanelView view;
	
	ForegroundColorPicker(GelPanelView view, Color color, String title, WorkbenchManager manager) {
		super(color, title, manager);
		this.view=view;
	}
	/**
	 * Setting the colour fires a model change, so listening views repaint.
	 */
	protected void colorChosen(Color color) {
		view.model.setForegroundColor(color);
	}
}
