/*
 * Runs when the one-shot marker timer fires, two seconds after the last keystroke, and applies the
 * field's text as markers.
 */
package com.zalvevio.plugins.editors.graphics.gel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MarkerTimerActionListener implements ActionListener {
	final GelPanelView view;
	
	MarkerTimerActionListener(GelPanelView view) {
		this.view=view;
	}
	public void actionPerformed(ActionEvent e) {
		view.applyMarkers();
	}
}
