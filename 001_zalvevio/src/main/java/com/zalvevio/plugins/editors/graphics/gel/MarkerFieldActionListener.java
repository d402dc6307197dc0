/*
 * Handles Enter in the marker field: it stops the pending timer so the text is not applied again
 * when the timer fires, then applies the field at once.
 */
package com.zalvevio.plugins.editors.graphics.gel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

class MarkerFieldActionListener implements ActionListener {
	final GelPanelView view;
	final Timer markerTimer;
	
	MarkerFieldActionListener(GelPanelView view, Timer markerTimer) {
		this.view=view;
		this.markerTimer=markerTimer;
	}
	
	public void actionPerformed(ActionEvent e) {
		markerTimer.stop();
		view.applyMarkers();
	}
}
