package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

/**
 * Listener interface for implementation of <code>InfoProvider</code>.
 */
public interface InfoListener {

	/**
	 * Called when the change has finished and any notifications has been sent.
	 */
	void changeEnding();

	/**
	 * Called when a change is about to occurr.
	 */
	void changeStarting();

	/**
	 * Called when the InfoProvider's color mapping changes.
	 */
	void colorsChanged();

	/**
	 * Called when the contents of the graph changes <code>source</code> specifies the source of the change if true the change came from the info provider itself.
	 * @param source the source of the change
	 */
	void graphChanged(boolean source);
}
