/*
 * On a click of the marker mode button, stores that button's selection as the model's view mode,
 * switches the restriction-map gel to it, then refreshes and reapplies the marker field.
 */
package com.zalvevio.plugins.editors.graphics.gel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MarkerModeButtonListener implements ActionListener {
	final GelPanelView view;
	
	MarkerModeButtonListener(GelPanelView view) {
		this.view=view;
	}
	
	public void actionPerformed(ActionEvent e) {
		view.model.setGelViewMode(view.markerModeButton.isSelected());
        view.model.applyToGelable(view.editor.getGel());
		view.updateMarkerText();
		view.applyMarkers();
	}
}
