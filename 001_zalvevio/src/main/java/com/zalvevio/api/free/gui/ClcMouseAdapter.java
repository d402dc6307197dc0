package com.zalvevio.api.free.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A mouse adapter that reports the popup trigger in a platform independent
 * way: depending on the platform the trigger comes with the press or the
 * release of the mouse button, and both are passed on to
 * {@link #handlePopup(MouseEvent)}.
 */
public class ClcMouseAdapter extends MouseAdapter {

	@Override
	public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger()) {
			handlePopup(e);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Release is checked as well as press, since which of the two carries the trigger depends
		// on the platform.
		if (e.isPopupTrigger()) {
			handlePopup(e);
		}
	}

	/**
	 * Called when the mouse event is the popup trigger of the platform
	 */
	protected void handlePopup(MouseEvent e) {
	}
}
