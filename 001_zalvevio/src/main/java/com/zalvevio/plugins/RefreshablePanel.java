package com.zalvevio.plugins;

import javax.swing.JPanel;

/**
 * A panel of the manager dialog that builds its contents the first time it is shown and brings them
 * up to date each later time.
 */
public abstract class RefreshablePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private boolean built = false;

	/**
	 * Builds the contents on the first call, refreshes them on later calls.
	 */
	public void refresh() {
		// The flag is set before building, so if buildPanel throws, later calls go to
		// refreshPanel.
		if (!built) {
			built = true;
			buildPanel();
		} else {
			refreshPanel();
		}
		// Revalidation and repaint follow both paths, since either one may change the child
		// components.
		revalidate();
		repaint();
	}

	protected abstract void buildPanel();

	protected abstract void refreshPanel();
}
