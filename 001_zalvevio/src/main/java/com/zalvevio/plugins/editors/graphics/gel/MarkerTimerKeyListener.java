/*
 * Delays applying the marker field while the user types: each keystroke pushes back the firing of
 * the one-shot timer, so it fires only after a two-second pause.
 */
package com.zalvevio.plugins.editors.graphics.gel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Timer;

class MarkerTimerKeyListener extends KeyAdapter {
	final GelPanelView view;
	final Timer markerTimer;
	
	MarkerTimerKeyListener(GelPanelView view, Timer markerTimer) {
		this.view=view;
		this.markerTimer=markerTimer;
	}
	
	public void keyTyped(KeyEvent e) {
		boolean bypass = GelEditor.bypassFlag;
		// With bypassFlag set, this branch is skipped and start is called even while the timer is
		// running.
		if (!bypass && markerTimer.isRunning()) {
			markerTimer.restart();
			return;
		}
		markerTimer.start();
	}
}
