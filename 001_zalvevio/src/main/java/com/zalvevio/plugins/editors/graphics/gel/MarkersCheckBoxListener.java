/*
 * Copies the check box state into the model, which fires a model change, then selects all the
 * marker field's text and focuses the field for editing.
 */
package com.zalvevio.plugins.editors.graphics.gel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MarkersCheckBoxListener implements ActionListener {
	final GelPanelView view;
	
	MarkersCheckBoxListener(GelPanelView view) {
		this.view=view;
	}
	public void actionPerformed(ActionEvent e) {
		view.model.setShowMarkers(view.markersCheckBox.isSelected());
		view.markerField.setSelectionStart(0);
		view.markerField.setSelectionEnd(view.markerField.getText().length());
		view.markerField.requestFocus();
	}
}
