/*
 * Writes each slider value into the model's zoom, which fires a model change, including for value
 * changes that updateUI makes.
 */
package com.zalvevio.plugins.editors.graphics.gel;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ZoomSliderChangeListener implements ChangeListener {
	final GelPanelView view;
	
	ZoomSliderChangeListener(GelPanelView view) {
		this.view=view;
	}
	
	public void stateChanged(ChangeEvent e) {
		view.model.setZoom(view.zoomSlider.getValue());
	}
}
